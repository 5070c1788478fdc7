/*
 * Fetches one machine's archive by the "mechanicalId" extra and fills a read-only detail screen.
 * initDefaultValues starts the request, onDataSuccess decodes the detail bean, and fillDetail
 * writes the text fields, loads the head image and builds three dynamic sections: device photos,
 * certificate photos and a work-history list. Tapping a photo opens PictureActivity with all URLs
 * of that section and the tapped position.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.request.transition.Transition;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.TunnelCaveEquipArchiveDetailBean;
import com.selrelin.jiading.model.tunnel.TunnelCaveEquipConstructResumeBean;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.OvalImageView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TunnelCaveEquipArchiveActivity extends BaseActivity{
	private TitleBarView titleBar;
	private LinearLayout resumeLayout;
	private LinearLayout deviceImgLayout;
	private LinearLayout cardTypeLayout;
	private ImageView headImage;
	private ItemView deviceCodeItem;
	private ItemView carNameItem;
	private ItemView carModelItem;
	private ItemView exitDateItem;
	private ItemView deviceTypeItem;
	private ItemView belongCompanyItem;
	private ItemView produceNameItem;
	private ItemView deviceBrandItem;
	private ItemView deviceNumberItem;
	private ItemView exitCodeItem;
	private ItemView capacityItem;
	private ItemView engineCodeItem;
	private ItemView enterDateItem;

	private int mechanicalId;
	private TunnelCaveEquipArchiveDetailBean detailBean;

	@Override
	public void initData(Bundle savedInstanceState) {
		// Defaults to 0 if the extra is absent; the request is still sent with that id.
		mechanicalId = getIntent().getIntExtra("mechanicalId", 0);
	}

	@Override
	public void initView() {
		titleBar = findViewById(R.id.title_view);
		resumeLayout =  findViewById(R.id.ll_construct_resume);
		deviceImgLayout = findViewById(R.id.ll_device_img);
		cardTypeLayout = findViewById(R.id.ll_card_type);
		headImage = findViewById(R.id.img_head);
		deviceCodeItem = findViewById(R.id.item_device_code);
		carNameItem = findViewById(R.id.item_car_name);
		carModelItem = findViewById(R.id.item_car_model);
		exitDateItem = findViewById(R.id.item_exit_date);
		deviceTypeItem = findViewById(R.id.item_device_type);
		belongCompanyItem = findViewById(R.id.item_belog_company);
		produceNameItem = findViewById(R.id.item_produce_name);
		deviceBrandItem = findViewById(R.id.item_device_brand);
		deviceNumberItem = findViewById(R.id.item_device_number);
		exitCodeItem = findViewById(R.id.item_exit_code);
		capacityItem = findViewById(R.id.item_capacity);
		engineCodeItem = findViewById(R.id.item_engine_code);
		enterDateItem = findViewById(R.id.item_enter_date);
	}


	public void loadDeviceDetail(int mechanicalId){
		// A local map, separate from any params field the base class holds.
		Map<String,Object> params = new HashMap<>(1);
		params.put("mechanicalId",mechanicalId);
		sendRequest(URLManager.GetTunnelDeviceDetail,params);
	}

	@Override
	public void initEvent() {
		titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
			@Override
			public void onReturnClick() {
				finish();
			}

			@Override
			public void onTextClick() {

			}

			@Override
			public void onIconClick() {

			}
		});
	}

	@Override
	protected void initDefaultValues() {
		loadDeviceDetail(mechanicalId);
	}

	@Override
	public void handleBackPress() {
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_tunnel_cave_equip_archive;
	}

	@Override
	public void handleNetworkChange(int type, boolean available) {

	}

    private void showDeviceImages(List<String> list){
		// A null or empty list returns before removeAllViews, so the section keeps whatever
		// children it already has.
		if(list==null||list.size()==0){
			return;
		}
		deviceImgLayout.removeAllViews();
		for(int i=0;i<list.size();i++){
			// One item view per URL, inflated without a parent and then added to the section.
			View itemView = LayoutInflater.from(this).inflate(R.layout.item_tunnel_cave_archive_img,null);
			OvalImageView iconId = itemView.findViewById(R.id.iv_idcard_frontal_side);
			// Glide delivers the drawable asynchronously, so the result goes through
			// setDeviceImage, which checks the activity is still alive.
			GlideImageLoader.getInstance(this).loadDrawable(list.get(i), (drawable, glideAnimation) -> {
				setDeviceImage(iconId, drawable,glideAnimation);
			});
			// Captures the loop position so each thumbnail opens the viewer at its own image, e.g.
			// the third thumbnail sends position 2.
			final int index = i;
			iconId.setOnClickListener(v -> previewDeviceImage(list, index, v));
			deviceImgLayout.addView(itemView);
		}
	}

	private void setDeviceImage(OvalImageView iconId, Drawable drawable,
								 Transition glideAnimation) {
		// Skips the update when the screen is finishing or destroyed, since the load can complete
		// after the user has left.
		if (isFinishing()||isDestroyed()) {
			return;
		}
		iconId.setImageDrawable(drawable);
	}

	private void previewDeviceImage(List<String> list, int index, View v) {
		// Passes all URLs, comma-joined as PictureActivity reads them, with the tapped image's index.
		HashMap<String, Object> param = new HashMap<>(10);
		param.put("urls",TextUtils.join(",", list));
		param.put("position",index);
		ToolUtils.openActivityClearTop(this, PictureActivity.class, param);
	}

	/**
	 * Same flow as showDeviceImages, for the certificate URLs into cardTypeLayout.
	 */
	private void showCardImages(List<String> list){
		if(list==null||list.size()==0){
			return;
		}
		cardTypeLayout.removeAllViews();
		for(int i=0;i<list.size();i++){
			View itemView = LayoutInflater.from(this).inflate(R.layout.item_tunnel_cave_archive_img,null);
			OvalImageView iconId = itemView.findViewById(R.id.iv_idcard_frontal_side);
			GlideImageLoader.getInstance(this).loadDrawable(list.get(i), (drawable, glideAnimation) -> {
				setCardImage(iconId, drawable, glideAnimation);
			});
			final int index = i;
			iconId.setOnClickListener(v -> previewCardImage(list, index, v));
			cardTypeLayout.addView(itemView);
		}
	}

	private void setCardImage(OvalImageView iconId, Drawable drawable,
							  Transition glideAnimation) {
		if (isFinishing()||isDestroyed()) {
			return;
		}
		iconId.setImageDrawable(drawable);
	}

	/**
	 * Same hand-off as previewDeviceImage, over the certificate URL list.
	 */
	private void previewCardImage(List<String> list, int index, View v) {
		HashMap<String, Object> param = new HashMap<>(10);
		param.put("urls",TextUtils.join(",", list));
		param.put("position",index);
		ToolUtils.openActivityClearTop(this, PictureActivity.class, param);
	}

	private void showResumeList(List<TunnelCaveEquipConstructResumeBean> list){
		if(list==null||list.size()==0){
			return;
		}
		resumeLayout.removeAllViews();
		for(int i=0;i<list.size();i++){
			final TunnelCaveEquipConstructResumeBean resumeBean = list.get(i);
			View itemView = LayoutInflater.from(this).inflate(R.layout.item_tunnel_cave_equip_archive,null);
			AppCompatTextView useTime = itemView.findViewById(R.id.tv_use_time);
			AppCompatTextView caompanyName = itemView.findViewById(R.id.tv_company_name);
			AppCompatTextView productName = itemView.findViewById(R.id.tv_product_name);

			// The three checks run in order and each overwrites the text: start only shows the
			// start, end only shows the end, and both give "start-end", e.g. "A" and "B" become
			// "A-B"; with neither, the layout's text stays.
			if(resumeBean.getStartDate()!=null){
				useTime.setText(resumeBean.getStartDate());
			}

			if(resumeBean.getEndDate()!=null){
				useTime.setText(resumeBean.getEndDate());
			}

			if(resumeBean.getStartDate()!=null&&resumeBean.getEndDate()!=null){
				useTime.setText(resumeBean.getStartDate() + "-" + resumeBean.getEndDate());
			}

			// Company and project names are set only when non-empty, otherwise the layout's
			// default text remains.
			if(!TextUtils.isEmpty(resumeBean.getOrgName())){
				caompanyName.setText(resumeBean.getOrgName());
			}

			if(!TextUtils.isEmpty(resumeBean.getProName())){
				productName.setText(resumeBean.getProName());
			}
			resumeLayout.addView(itemView);
		}
	}

	@Override
	public void onDataSuccess(HttpUtils http, SimpleResult result) {
		super.onDataSuccess(http, result);
		dismissLoading();
		if (http.getAction() == URLManager.GetTunnelDeviceDetail.action) {
			// A null decode shows the format error and nothing on screen is filled.
			detailBean = (TunnelCaveEquipArchiveDetailBean) JsonFormat.decodeData(result.getData(), TunnelCaveEquipArchiveDetailBean.class);
			if (detailBean == null) {
				ToastHelper.showToast(http.getFormatErrorMessage());
				return;
			}
			fillDetail(detailBean);
		}
	}

	/**
	 * Text fields are set straight from the bean; each image section and the history list skips
	 * itself when its list is null or empty.
	 */
	private void fillDetail(TunnelCaveEquipArchiveDetailBean detailBean){
		deviceCodeItem.setValue(detailBean.getMechanicalCode());
		carNameItem.setValue(detailBean.getMechanicalName());
		carModelItem.setValue(detailBean.getModel());
		// Falls back to icon_defualt_car for the head image.
		GlideImageLoader.getInstance(this).load(headImage,detailBean.getMechanicalImages(),R.mipmap.icon_defualt_car);
		exitDateItem.setValue(detailBean.getOutFactoryDate());
		deviceTypeItem.setValue(detailBean.getTypeName());
		belongCompanyItem.setValue(detailBean.getOrgName());
		produceNameItem.setValue(detailBean.getProducerCompanyName());
		deviceBrandItem.setValue(detailBean.getBrand());
		deviceNumberItem.setValue(detailBean.getCarNumber());
		exitCodeItem.setValue(detailBean.getOutFactoryNumber());
		capacityItem.setValue(detailBean.getCapacity());
		engineCodeItem.setValue(detailBean.getEngineNumber());
		enterDateItem.setValue(detailBean.getEntryDate());
		showDeviceImages(detailBean.getImgList());
		showCardImages(detailBean.getCertificateImgList());
		showResumeList(detailBean.getResumeList());
	}

	@Override
	public void onDataFailure(HttpUtils http, SimpleResult result) {
		super.onDataFailure(http, result);
		// A failure shows result.getMsg() and dismisses loading without changing the screen.
		ToastHelper.showToast(result.getMsg());
		dismissLoading();
	}

	@Override
	public void onRequestFinished(HttpUtils http) {
		dismissLoading();
	}

}
