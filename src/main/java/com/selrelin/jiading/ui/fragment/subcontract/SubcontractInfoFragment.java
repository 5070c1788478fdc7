/*
 * Shows the details of one subcontract and turns its numeric type and state codes into readable
 * names using two dictionary lists. initDefaultValues sets up the photo view and requests the
 * contract_type and contract_state dictionaries under the what codes 1000 and 1001. onRefresh
 * requests the contract itself. The three responses may arrive in any order: each handler stores
 * its result, and bindContractType and onDismissed fill the type and state rows only once the
 * contract and the matching dictionary are both present. Whichever response arrives last therefore
 * completes the display, and a code with no dictionary match shows an unknown text.
 */
package com.selrelin.jiading.ui.fragment.subcontract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.subcontract.Contract;
import com.selrelin.jiading.model.subcontract.DictionaryItem;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubcontractInfoFragment extends BaseFragment {

	private int contractId;
	/**
	 * Both lists start empty, so the lookups skip until their dictionary responses arrive.
	 */
	private List<DictionaryItem> contractTypes;
	private List<DictionaryItem> contractStates;
	/**
	 * Holds the last decoded contract. It is null until the Get_Subcontract_Info response arrives,
	 * and both lookups check for that.
	 */
	private Contract contract;

	@Override
	public void initData(Bundle savedInstanceState) {
		// Gives -1 when the arguments lack contractId; getArguments() itself must not be null.
		contractId = getArguments().getInt("contractId", -1);
		contractTypes = new ArrayList<>();
		contractStates = new ArrayList<>();
	}

	@Override
	public void initView(View decorView) {
		concreteNumberItem = decorView.findViewById(R.id.item_concrete_number);
		concreteNameItem = decorView.findViewById(R.id.item_concrete_name);
		concreteMoneyItem = decorView.findViewById(R.id.item_concrete_money);
		thirdDeptItem = decorView.findViewById(R.id.item_third_dept);
		thirdDeptLeaderItem = decorView.findViewById(R.id.item_third_dept_leader);
		thirdDeptTelItem = decorView.findViewById(R.id.item_third_dept_tel);
		concreteDateItem = decorView.findViewById(R.id.item_concrete_date);
		concreteBeginDateItem = decorView.findViewById(R.id.item_concrete_begin_date);
		concreteEndDateItem = decorView.findViewById(R.id.item_concrete_end_date);
		concreteStatusItem = decorView.findViewById(R.id.item_concrete_status);
		concreteTypeItem = decorView.findViewById(R.id.item_concrete_type);
		constructionPositionItem = decorView.findViewById(R.id.item_construction_position);
		workAreaItem = decorView.findViewById(R.id.item_work_area);
		photosView = decorView.findViewById(R.id.photos_view);
		contractorDescView = decorView.findViewById(R.id.tv_contractor_desc);
	}

	@Override
	public void initEvent() {

	}

	@Override
	protected void initDefaultValues() {
		// Starts the photo view with no photos and its tip hidden; bindContract replaces the
		// photos once the contract arrives.
		photosView.setLabel("合同电子版（请上传扫描件）");
		ArrayList<String> photos = new ArrayList<>();
		photosView.setPhotos(photos);
		photosView.setTipTextIsShow(false);

		Map pamaters = new HashMap<String,String>(10);
		pamaters.put("groupName","contract_type");
		// The what value 1000 comes back as action.getAction() in onDataSuccess, which is how the
		// type dictionary response is told apart from the state one (1001).
		sendRequestWithWhat(1000,URLManager.Get_Dictionary_By_Group,pamaters);

		pamaters.clear();
		pamaters.put("groupName","contract_state");
		sendRequestWithWhat(1001,URLManager.Get_Dictionary_By_Group,pamaters);
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		Map parameters = new HashMap<String, Integer>(10);
		// The contract id is sent under the key contId.
		parameters.put("contId", contractId);
		sendRequest(URLManager.Get_Subcontract_Info, parameters);
	}

	@Override
	public void onDataSuccess(HttpUtils action, SimpleResult result) {
		if (action.getAction() == URLManager.Get_Subcontract_Info.action) {
			// Decoded into a local first, so a bad response leaves the previously stored contract
			// in place.
			Contract contract = JsonFormat.decodeData(result.getData(), Contract.class);
			if (contract == null) {
				ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_in_obtaining_contract_information_format));
				return;
			}
			this.contract = contract;
			bindContract(contract);
		}else if(action.getAction() == 1000){
			List<DictionaryItem> items = JsonFormat.decodeArrayData(result.getData(),DictionaryItem.class);
			if(items == null){
				ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_got_a_list_of_contract_types_incorrectly_formatted));
				return;
			}
			// An empty list is stored but not bound, so the type row keeps whatever it showed
			// before.
			contractTypes = items;
			if(contractTypes.size() != 0){
				bindContractType();
			}
		}else if(action.getAction() == 1001){
			List<DictionaryItem> items = JsonFormat.decodeArrayData(result.getData(),DictionaryItem.class);
			if(items == null){
				ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_got_a_list_of_contract_types_incorrectly_formatted));
				return;
			}
			contractStates = items;
			// A non-empty state list starts the state lookup, which still returns early if the
			// contract has not arrived.
			if(contractStates.size() != 0){
				onDismissed();
			}
		}
	}

	@Override
	public void showErrorMessage(HttpUtils action, SimpleResult result) {
		ToastHelper.showToast(result.getMessage());
	}

	@Override
	public void onRequestFinished(HttpUtils action) {
		dismissLoading();
	}

	private void bindContract(Contract contract) {
		concreteNumberItem.setValue(contract.getContCode());
		concreteNameItem.setValue(contract.getContName());
		concreteMoneyItem.setValue(contract.getMoney());
		thirdDeptItem.setValue(contract.getOrgName());
		thirdDeptLeaderItem.setValue(contract.getLegalRepPerso());
		thirdDeptTelItem.setValue(contract.getContContactWay());
		concreteDateItem.setValue(contract.getContDate());
		concreteBeginDateItem.setValue(contract.getBeginTime());
		concreteEndDateItem.setValue(contract.getEndTime());
		constructionPositionItem.setValue(contract.getItems());
		workAreaItem.setValue(contract.getProcAddress());
		// A null or empty contFile clears the photos. Otherwise it is split on commas, so
		// "a.jpg,b.jpg" becomes two photos.
		if (TextUtils.isEmpty(contract.getContFile())) {
			ArrayList<String> photos = new ArrayList<>();
			photosView.setPhotos(photos);
		} else {
			List<String> url = Arrays.asList(contract.getContFile().split(","));
			photosView.setPhotos(url);
		}
		contractorDescView.setText(contract.getRemake());
		// Both lookups run again here, because the dictionaries may have arrived before the
		// contract.
		onDismissed();
		bindContractType();
	}

	private void onDismissed(){
		if(contract == null){
			return;
		}
		if(contractStates == null || contractStates.size() == 0){
			return;
		}
		boolean flag = false;
		for(DictionaryItem item : contractStates){
			// Dictionary keys are strings, so the numeric state is compared as text: contState 2
			// matches the item whose Kvalue is "2", and that item's KnameRemark is shown.
			if(item.getKvalue().equals(Integer.toString(contract.getContState()))){
				concreteStatusItem.setValue(item.getKnameRemark());
				flag = true;
				break;
			}
		}
		// With no matching key, the row shows the unknown-status string.
		if(!flag){
			concreteStatusItem.setValue(ToolUtils.getStringRes(getContext(),R.string.fragment_unknown_contract_status));
		}
	}

	private void bindContractType(){

		if(contract == null){
			return;
		}
		if(contractTypes == null || contractTypes.size() == 0){
			return;
		}
		boolean flag = false;
		for(DictionaryItem item : contractTypes){
			// The type uses the same text match: contType 3 looks for the item whose Kvalue is
			// "3".
			if(item.getKvalue().equals(Integer.toString(contract.getContType()))){
				concreteTypeItem.setValue(item.getKnameRemark());
				flag = true;
				break;
			}
		}
		if(!flag){
			concreteTypeItem.setValue(ToolUtils.getStringRes(getContext(),R.string.fragment_unknown_contract_type));
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_subcontract_info;
	}

	/**
	 * View references filled in initView. They stay null until it runs, and the bind methods
	 * depend on them.
	 */
	public ItemView concreteNumberItem;
	public ItemView concreteNameItem;
	public ItemView concreteMoneyItem;
	public ItemView thirdDeptItem;
	public ItemView thirdDeptLeaderItem;
	public ItemView thirdDeptTelItem;
	public ItemView concreteDateItem;
	public ItemView concreteBeginDateItem;
	public ItemView concreteEndDateItem;
	public ItemView concreteStatusItem;
	public ItemView concreteTypeItem;
	public ItemView constructionPositionItem;
	public ItemView workAreaItem;
	public PhotosShowView photosView;
	public AppCompatTextView contractorDescView;
}
