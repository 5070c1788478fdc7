/*
 * Lays out and draws a process as a top-down flowchart of step boxes joined by elbow lines, and
 * reports taps on steps. setList derives parent and child links for the given items and wraps them
 * between a synthetic start circle and end circle. It gives each item a level (row) by longest
 * path, inserts hidden placeholder items where a link skips levels, then assigns columns, step
 * numbers and pixel centers, and sizes the view to fit. draw paints from those stored centers and
 * dispatchClick hit-tests them, so both depend on setList having run on the list held in
 * flowItems. Press state is shared between onTouchEvent, which records the down, and
 * handleTouchUp, which decides the click.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.selrelin.jiading.model.flow.FlowItem;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProcessFlowView extends View {
	/**
	 * The list given to setList, kept by reference and grown by it with the start, end and
	 * placeholder items; while null, draw paints only the background.
	 */
	private List<FlowItem> flowItems;
	private Paint linePaint, boxPaint, namePaint, donePaint,doingPaint,pendingPaint, numberPaint, subTextPaint, timePaint;
	/**
	 * boxWidth, boxHeight, the gaps, circleRadius, lineOffset, the text offsets and nodeRadius are
	 * all reassigned in init, so these initial values never reach layout or drawing.
	 */
	private int boxWidth = 400;//每个节点的宽度
	private int boxHeight = 200;//每个节点的高度
	private float extraSpacing = 40;
	private int horizontalGap = 100;//两个节点横向间距
	private int verticalGap = 100;//两个节点纵向间距
	private int defaultColor = 0xff000000;//默认颜色
	private int circleRadius = 30;//状态小圆形的半径
	private int lineOffset = 35;//连接线（上下）偏移量
	private int topPadding = 40;//节点上下内边距
	private int nameOffset = 46;//节点名称位置偏移量
	private int roleOffset = 96;//负责人信息位置偏移量
	private int timeOffset = 128;//执行时间偏移量

	private int nodeRadius = 40;//开始和结束的节点的半径
	/**
	 * Hold MATCH_PARENT from init until setList computes the content size; onMeasure copies them
	 * into the layout params.
	 */
	private int viewWidth,viewHeight;//界面绘制区域的宽度和高度
	/**
	 * Set on ACTION_DOWN in onTouchEvent, read and cleared by handleTouchUp; pressTime is -1 when
	 * no press is pending.
	 */
	private boolean pressed;
	private long pressTime = -1;
	private float pressX, pressY;
	/**
	 * Source for getCnt; setList resets it to 0 before numbering, so each layout numbers from 1.
	 */
	private int idCounter = 0;//步骤计数器
	/**
	 * The shorter constructors delegate here, so init runs once per instance.
	 */
	public ProcessFlowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	public ProcessFlowView(Context context) {
		this(context, null);
	}
	public ProcessFlowView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	 /**
     * 初始化尺寸和画笔
     */
    private void init() {
		horizontalGap = dpToPx(50);//两个节点横向间距
		verticalGap = dpToPx(50);//两个节点纵向间距
		topPadding = dpToPx(40);//节点上下内边距
		boxWidth = dpToPx(168);//每个节点的宽度
		boxHeight = dpToPx(90);//每个节点的高度
		nameOffset = dpToPx(23);//节点名称位置偏移量
		roleOffset = dpToPx(46);//负责人信息位置偏移量
		timeOffset = dpToPx(64);//执行时间偏移量
		nodeRadius = dpToPx(20);//开始和结束的节点的半径
		viewWidth=ViewGroup.LayoutParams.MATCH_PARENT;
		viewHeight=ViewGroup.LayoutParams.MATCH_PARENT;
		boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		boxPaint.setStrokeWidth(dpToPx(1));
		boxPaint.setColor(0xffBFF3CF); //节点边框颜色
		boxPaint.setStyle(Paint.Style.STROKE);

		namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		namePaint.setColor(0xff4A4A4A); //节点名称字体颜色
		namePaint.setTextSize(spToPx(15));
		namePaint.setTextAlign(Paint.Align.CENTER);

		subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		subTextPaint.setColor(0xff7E8785); //负责人字体颜色
		subTextPaint.setTextSize(spToPx(13));
		subTextPaint.setTextAlign(Paint.Align.CENTER);

		timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		timePaint.setColor(0xff7E7F87); //完成时间字体颜色
		timePaint.setTextSize(spToPx(12));
		timePaint.setTextAlign(Paint.Align.CENTER);

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStrokeWidth(dpToPx(2));
		linePaint.setColor(0xff5EE085);//连接线颜色
		linePaint.setStyle(Paint.Style.STROKE);

		circleRadius = dpToPx(12);

		donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		donePaint.setColor(0xff5EE085);//完成样式的圆填充颜色

		doingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		doingPaint.setColor(0xff179EFD);//正在执行样式的圆填充颜色

		pendingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pendingPaint.setColor(0xffE5E5E5);//等待样式的圆填充颜色

		numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		numberPaint.setColor(0xFFffffff); //显示步骤
		numberPaint.setTextSize(spToPx(14));
		numberPaint.setTextAlign(Paint.Align.CENTER);

		// Half the space between a box bottom and the next row's status-circle top, so connector
		// elbows fall midway; with 50dp and 12dp it is about 19dp.
		lineOffset = (verticalGap - circleRadius) / 2;//顶部线长度的偏移量
	}
	/**
	 * Pre-increments, so the first call after a reset returns 1.
	 */
	public int getCnt() {
		idCounter++;
		return idCounter;
	}

	/**
	 * 添加数据并渲染
	 *
	 * @param list 流程节点列表
	 */
	public void setList(List<FlowItem> list) {
		// resolveChildItems and setParentCenter read the list through flowItems, so this
		// assignment must come first; the caller's list is then mutated below.
		this.flowItems = list;
		if (flowItems == null) {
			return;
		}
        for (FlowItem item : list) {//给节点找到它的父节点们
            item.getParentItemList(list);
        }

        // Runs after the parent pass because resolveChildItems can append an item to a loop-over
        // node's parent list.
        for (FlowItem item : list) {//给节点找到它的子节点们
           resolveChildItems(item);
        }
		// 找到所有孤立节点(没有父节点)
		List<FlowItem> superList = new ArrayList<>();
		for (FlowItem item : list) {
			// Items without parents become the top row, hung under the start item.
			if (item.getParentItemList(list).size() == 0) {
				superList.add(item);
			}
		}
		// 找到所有最底端节点(没有子节点)
		List<FlowItem> lowerList = new ArrayList<>();
		for (FlowItem item : list) {
			if (item.getChildItemList().size() == 0) {
				lowerList.add(item);
			}
		}

        // 创建一个开始节点，与顶级节点父子连接
		int startState = 0;//步骤状态（0.未开始 1.进行中 2.已结束）
		// The start shows as done once any top item is in state 1 or 2, otherwise pending; e.g.
		// top states [0,1] give 2.
		for (int i = 0; i < superList.size(); i++) {
			if (superList.get(i).getStepState() >= 1) {
				startState = 2;
			}
		}

		// Synthetic start item; stepId 0 is the marker that drawNode and drawConnectors use to
		// render it as a circle, alone on level 1.
		FlowItem super_item = new FlowItem();
		super_item.setParentItemList(new ArrayList<FlowItem>());
		super_item.setStepId(0);
		super_item.setStepName("开始");
		super_item.setRealName( "");
		super_item.setRoleName("");
		super_item.setStepState(startState);//0.未开始 1.进行中 2.已结束
		super_item.setChildItemList(superList);
		super_item.setLevel(1);
		List<FlowItem> li = new ArrayList<>();
		li.add(super_item);
		//建立开始节点与孤立节点的父子关系
		for (FlowItem item : superList) {
			// All top items share the same one-element parent list li.
			item.setParentItemList(li);
		}
        //显示开始节点
        list.add(super_item);

        // 创建一个结束节点，与最底端节点父子连接
        int endState = 2;//步骤状态（0.未开始 1.进行中 2.已结束）
		// Later bottom items override earlier ones: the last bottom item in state 0 or 1 decides,
		// and the end stays done only when all are 2; e.g. [0,1] gives 1 and [1,0] gives 0.
		for (int i = 0; i < lowerList.size(); i++) {
			FlowItem bottomItem = lowerList.get(i);
			if (bottomItem.getStepState() == 1) {
				endState = 1;
			}
			if (bottomItem.getStepState() == 0) {
				endState = 0;
			}
		}
		// Synthetic end item; stepId Integer.MAX_VALUE marks it for drawing, numbering and
		// connectors, and its level comes from assignLevels.
		FlowItem end_item = new FlowItem();
		end_item.setStepId(2147483647L);
		end_item.setStepName("结束");
		end_item.setRealName("");
		end_item.setRoleName("");
		end_item.setStepState(endState);//0.未开始 1.进行中 2.已结束
		end_item.setParentItemList(lowerList);
		end_item.setChildItemList(new ArrayList<FlowItem>());
		//建立结束节点和底部项的父子关系
		for (FlowItem item : lowerList) {
			List<FlowItem> fmy = new ArrayList<>();
			fmy.add(end_item);
			item.setChildItemList(fmy);
		}
        //显示结束节点
        list.add(end_item);

        //给每个节点设定一个level,顶级节点不小于2
        assignLevels(superList, 2);
        //建立连接线的占位节点
        List<FlowItem> listbak = new ArrayList<>();
		// Iterates a snapshot because placeholders are appended to list inside the loop, and child
		// lists are copied so removing from them doesn't disturb the iteration.
		listbak.addAll(list);
		for (FlowItem item : listbak) {
			for (FlowItem i : new ArrayList<>(item.getChildItemList())) {
				// A link that skips levels is routed through hidden placeholders (stepId -1), one
				// per skipped level; e.g. parent at level 2 and child at level 5 give level 3, so
				// placeholders at levels 3 and 4, and the child is hung under the level-4 one.
				if (item.getLevel() + 1 < i.getLevel()) {
                    int level=i.getLevel()-item.getLevel();
                    //创建占位节点
                    item.getChildItemList().remove(i);
                    FlowItem parent=item;
                    for(int j=0;j<level-1;j++){
                        FlowItem itemnew=new FlowItem();
                        itemnew.setStepId(-1L);
                        itemnew.setStepState(1);
                        itemnew.setStepName("待定");
                        itemnew.setRealName("待定");
                        itemnew.setRoleName("待定");
                        itemnew.setLevel(parent.getLevel()+1);
                        List<FlowItem> itemnewParentList=new ArrayList<>();
                        itemnewParentList.add(parent);
                        itemnew.setParentItemList(itemnewParentList);
                        itemnew.setChildItemList(new ArrayList<FlowItem>());
                        List<FlowItem> parentChildList=parent.getChildItemList();
                        parentChildList.add(itemnew);
                        parent.setChildItemList(parentChildList);
                        list.add(itemnew);
                        parent=itemnew;
                    }
                    parent.getChildItemList().add(i);
                    // The child's parent link moves from the original parent to the last
                    // placeholder, keeping both directions consistent.
                    i.getParentItemList().remove(item);
					i.getParentItemList().add(parent);
				}
			}
		}
		super_item.setMaxLevel(computeMaxLevel(superList));
        //排序所有节点的父子节点列表
		for (FlowItem bi:list){
            // Sorted by FlowItem's own ordering, which fixes the order collectLevels visits
            // children and so the row order.
            Collections.sort(bi.getParentItemList());
            Collections.sort(bi.getChildItemList());
        }
		//设置水平方向坐标
        int maxLevel = 0;
        for(FlowItem fi:list) {
            if (fi.getLevel() > maxLevel) {
                maxLevel = fi.getLevel();
            }
        }
        ArrayMap<Integer,List<FlowItem>> levelMap0=new ArrayMap<>();
        List<FlowItem> itemsAtLevel;
        for(int level=1;level<=maxLevel;level++){
           itemsAtLevel=new ArrayList<>();
            int index=0;
            for(FlowItem fi:list){
                if(fi.getLevel()==level){
                    fi.setRowIndex(index);
                    index++;
                    itemsAtLevel.add(fi);
                }
            }
            levelMap0.put(level,itemsAtLevel);
        }

        // Holds an empty list for every level from 0 to maxLevel because collectLevels looks
        // levels up without a null check.
        ArrayMap<Integer,List<FlowItem>> levelMap1=new ArrayMap<>();//建立层级与节点的Map集合
        for(int level=0;level<=maxLevel;level++){
            List<FlowItem> levelList=new ArrayList<>();
            levelMap1.put(level,levelList);
        }
        //将第一个节点加入Map并建立层级关系
        levelMap1.get(1).add(super_item);
		// Depth-first from the start; each item enters its level list once, on its first visit, so
		// order within a level follows sorted child order.
		collectLevels(levelMap1,super_item);
		for (int level=1;level<=maxLevel;level++){
			List<FlowItem> levelList=levelMap1.get(level);
			int row=0;
			for(FlowItem fi:levelList){
				// rowIndex is the column order within a level, read by the offset pass below.
				fi.setRowIndex(row);
				row++;
			}
		}
        for(FlowItem bi:list){
            Collections.sort(bi.getParentItemList());
            Collections.sort(bi.getChildItemList());
        }

        // Bottom-up, each level is laid out as consecutive columns starting at needOffset.
        for (int level =maxLevel;level>=1;level--){//从底层开始向上遍历所有节点所在层
            List<FlowItem> levelList=levelMap1.get(level);//将同一个层级中所有节点放在一个List中
            // Assumes every level from 1 to maxLevel holds at least one item.
            FlowItem fi=levelList.get(0);//先计算该层级最左侧节点的偏移
			int needOffset = 0;
			// Over fi's children exactly one level below (stopping at the first that isn't),
			// counts parents of that child that sit more than one level up and share fi's
			// rowIndex; each one shifts the whole row a column right.
			for (FlowItem pi : fi.getChildItemList()) {
				if(pi.getLevel()-1!=fi.getLevel()){
					break;
				}
				List<FlowItem> sbis = pi.getParentItemList(list);
				for(FlowItem sbi : sbis){
					if (sbi.getLevel()+1 != pi.getLevel() && sbi.getRowIndex() == fi.getRowIndex()) {
						needOffset++;
					}
				}
			}
			for (FlowItem pi : levelList) {
				// Column n centers at boxWidth/2 + horizontalGap + n*(boxWidth + horizontalGap);
				// e.g. n = 0 gives boxWidth/2 + horizontalGap.
				pi.setCenterX(boxWidth / 2 + horizontalGap + (boxWidth + horizontalGap) * needOffset);
				// Each level adds verticalGap + boxHeight; level 2 centers at boxHeight/2 +
				// 2*verticalGap + topPadding, and level 1 sits one box higher until corrected
				// below.
				pi.setCenterY(boxHeight / 2 + verticalGap * pi.getLevel() + topPadding + (pi.getLevel()-2)*boxHeight);
				needOffset++;
		    }
        }

		//设置节点编号
        idCounter = 0;
        // Numbers run level by level in row order, skipping the end item and placeholders and
        // keeping any nonzero id; e.g. level 2 with A, B and level 3 with C give A=1, B=2, C=3.
        for(int level =2;level<=maxLevel;level++) {
			List<FlowItem> levelList = levelMap1.get(level);
			for (FlowItem si : levelList) {
				if (2147483647L == si.getStepId()) {

				} else {
					if (0 == si.getId()) {
						if (-1L == si.getStepId()) {

						} else {
							si.setId(getCnt());
						}
					}
				}
			}
		}
        // Each item with parents pulls its ancestors' centerX toward itself; items later in the
        // list can override earlier placements.
        for (FlowItem fi : list) {
            if (fi.getParentItemList(list).size() > 0) {
                setParentCenter(fi);
            }
        }
        // Pulls the circles toward their neighbours: the start lands at verticalGap +
        // topPadding/2, about 70dp, so its bottom at about 90dp sits verticalGap above level-2 box
        // tops at about 140dp.
        super_item.setCenterY(super_item.getCenterY()+boxHeight/2 - topPadding/2);
        end_item.setCenterY(end_item.getCenterY()-boxHeight/2 + topPadding/2);

        //找到最左侧的节点，调整坐标为可显示，并记下最右侧和最底端
        int minCenterX = Integer.MAX_VALUE;
        for (FlowItem fi:list){
            if(fi.getCenterX()<minCenterX){
                minCenterX=fi.getCenterX();
            }
        }
        // Shifts every item so the leftmost center lands at horizontalGap + boxWidth/2; a negative
        // deltaX moves items right.
        int deltaX = minCenterX-horizontalGap-boxWidth/2;
        for (FlowItem fi :list){
            fi.setCenterX(fi.getCenterX()-deltaX);
        }
        int maxCenterX = 0;
        int maxCenterY = 0;
        for (FlowItem fi:list){
            if(fi.getCenterX()>maxCenterX){
                maxCenterX=fi.getCenterX();
            }
            if(fi.getCenterY()>maxCenterY){
                maxCenterY=fi.getCenterY();
            }
        }
		int finalHeight = maxCenterY+(verticalGap+nodeRadius*2);
		// Leaves horizontalGap to the right of the rightmost box, matching the left margin set by
		// the shift above.
		viewWidth = maxCenterX+boxWidth/2+horizontalGap;
		viewHeight = finalHeight+boxHeight/2+verticalGap;
		// Without layout params yet, nothing is set here; onMeasure applies the size once they
		// exist.
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		if(layoutParams!=null){
			layoutParams.width=viewWidth;
			layoutParams.height=viewHeight;
			this.setLayoutParams(layoutParams);
		}
		invalidate();
	}

    //递归计算每个节点的maxLevel并记在节点上
	private int computeMaxLevel(List<FlowItem> items) {
		// A null or empty list yields 0; each visited item stores the largest value returned for
		// its children's lists.
		if(items==null||items.size()==0){
			return 0;
		}
		int maxLevel=0;
		for (FlowItem item : items) {
			int level = computeMaxLevel(item.getChildItemList());
			item.setMaxLevel(level);
			if(level>maxLevel){
				maxLevel = level;
			}
		}
		return maxLevel;
	}

	/**
	 * map needs a list for each level a descendant can have; an item reached by several paths is
	 * added once, but its subtree is walked again on each path.
	 */
	private void collectLevels(ArrayMap<Integer, List<FlowItem>> map, FlowItem top) {
		List<FlowItem> childList = top.getChildItemList();
		if (childList == null || childList.size() == 0) {
			return;
		}
		for (FlowItem fi : childList) {
			List<FlowItem> levelList = map.get(fi.getLevel());
			if(!levelList.contains(fi)){
				levelList.add(fi);
			}
			collectLevels(map,fi);
		}
	}
	/**
	 * 给每个节点设置层数
	 */
	private void assignLevels(List<FlowItem> subList, int level) {//递归给出节点层数
		// Levels only rise and every path is walked, so each item ends at 2 plus its longest path
		// from a top item; e.g. with A→B→D and A→C→E→D, D first gets 4, then 5.
		if (subList == null || subList.size() == 0) {
			return;
		}
		for (FlowItem item : subList) {
			if (item.getLevel() < level) {
				item.setLevel(level);
			}
			assignLevels(item.getChildItemList(), level + 1);
		}
	}

	//从给定节点开始递归编号
	private void setNumber(List<FlowItem> superList) {
		// Numbers one sibling list, then recurses into each item's children, skipping only the end
		// item and items whose id is already nonzero.
		if(superList==null||superList.size()==0){
			return;
		}
		for(FlowItem fi:superList){
			if(2147483647L == fi.getStepId()){

			}else {
				if (0 == fi.getId()) {
					fi.setId(getCnt());
				}
			}
		}
		for (FlowItem fi : superList) {
			setNumber(fi.getChildItemList());
		}
	}
	//根据子节点调整节点的水平坐标
	private void setChildCenter(FlowItem item) {
		// Acts only when every child has exactly one child of its own; otherwise nothing moves.
		List<FlowItem> childItemList=item.getChildItemList();
		if (childItemList.size() == 0) {
			return;
		}
		for(FlowItem fi:childItemList){
			if(fi.getChildItemList().size()==1){

			}else{
				return;
			}
		}
		if(childItemList.size()==1){
			FlowItem child = childItemList.get(0);
			child.setCenterX(item.getCenterX());
			setChildCenter(child);
		}else{
			// A row of n children spans n*boxWidth + (n-1)*horizontalGap; e.g. 2 children need
			// 2*boxWidth + horizontalGap.
			int newWidth=boxWidth*childItemList.size()+horizontalGap*(childItemList.size()-1);
			// If the row fits in getChildWidth it is centered under item and each child's parents
			// realigned; otherwise item moves to the middle of a row starting at the leftmost
			// child.
			if(newWidth<=item.getChildWidth()){//宽度不变化
				int left=item.getCenterX()-newWidth/2;
				for(int i=0;i<childItemList.size();i++) {
					FlowItem child = childItemList.get(i);
					int centerX = boxWidth/2 + left+ boxWidth * i + horizontalGap * i;
					child.setCenterX(centerX);
					setParentCenter(child);
				}
			}else{
				int newCenterX=99999;
				for(int i=0;i<childItemList.size();i++) {
					FlowItem child = childItemList.get(i);
					int centerX = child.getCenterX();
					if(centerX<newCenterX){
						newCenterX=centerX;
					}
				}
				item.setCenterX(newCenterX-boxWidth/2+newWidth/2);
			}
		}
	}
	public int getViewHeight() {
		// Content height from the last setList, or MATCH_PARENT before any.
		return viewHeight;
	}

	public int getViewWidth() {
		return viewWidth;
	}

	private void setParentCenter(FlowItem fb) {
		if("填筑结束".equals(fb.getStepName())){
			ToolUtils.logError("sdfasdf");
		}
		// Reads parents through flowItems, so it sees the list as extended by setList.
		List<FlowItem> parents=fb.getParentItemList(flowItems);
		if (parents.size() == 0) {
			return;
		}
		FlowItem adjustParent=null;
		// Finds the first parent with other than exactly one child; that parent is centered over
		// its own children instead of following fb.
		for(FlowItem fi:parents){
			List<FlowItem> children=fi.getChildItemList();
			if(children.size()==1){

			}else{
				adjustParent=fi;
				break;
			}
		}
		if(adjustParent!=null){//父节点的下行节点不为1时，若其下行节点的上行节点都为1，则居中于这些下行节点
			int totalXCenter=0;
			List<FlowItem> children=adjustParent.getChildItemList();
			for (FlowItem bi:children){
				List<FlowItem> bip=bi.getParentItemList(flowItems);
				// Any child with other than one parent stops both the averaging and the upward
				// walk; e.g. children at 300 and 700 with one parent each put adjustParent at 500.
				if(bip.size()!=1){
					return;
				}
				totalXCenter+=bi.getCenterX();
			}
			adjustParent.setCenterX(totalXCenter/children.size());
			setParentCenter(adjustParent);
			return;
		}
		// Here every parent has only fb as child: a single parent goes directly above fb and the
		// walk continues upward.
		if(parents.size()==1){
			FlowItem parent = parents.get(0);
			parent.setCenterX(fb.getCenterX());
			setParentCenter(parent);
		}else{
			// Several parents form a row centered on fb, slot i at left + boxWidth/2 + i*(boxWidth
			// + horizontalGap); parents not exactly one level above keep their position but still
			// use their slot.
			int newWidth=boxWidth*parents.size()+horizontalGap*(parents.size()-1);
			int left=fb.getCenterX()-newWidth/2;
			for(int i=0;i<parents.size();i++) {
				FlowItem parent = parents.get(i);
				if((parent.getLevel()+1)==fb.getLevel()){
					int centerX = boxWidth/2 + left+ boxWidth * i + horizontalGap * i;
					parent.setCenterX(centerX);
					setParentCenter(parent);
				}else{

				}
			}
		}
	}

	/**
	 * Needs flowItems already set; children are found with FlowItem.isChildItem against the whole
	 * list.
	 */
	public void resolveChildItems(FlowItem item) {
		List<FlowItem> list=new ArrayList<>();
		for(FlowItem fi:flowItems){
			boolean isChild=fi.isChildItem(flowItems,item);
			if(isChild){
				list.add(fi);
			}
		}
		//将子节点为归总节点的节点添加为子节点,并将该节点添加为归集节点的父节点(归集节点位置)
		String loopOverName= item.getLoopOverNode();
		// A loopOverNode other than null, empty or "0" names, as an int stepId, a further node
		// this item leads to.
		if((loopOverName!=null)&&(!"".equals(loopOverName))&&(!"0".equals(loopOverName))){
			int loopOverId = ToolUtils.parseIntOrDefault(loopOverName, 0);
			for(FlowItem fi:flowItems){
				if(fi.getStepId()==loopOverId){//是同一个节点
					// A node already in the child list is not added again, and this item is then
					// not appended to its parents either.
					if(ToolUtils.containsByEquals(list,fi)){//已经添加过了
					}else{
						list.add(fi);
						List<FlowItem> parentList = fi.getParentItemList(flowItems);
						parentList.add(item);
						fi.setParentItemList(parentList);
					}
				}
			}
		}
		item.setChildItemList(list);
	}
	/**
	 * 记录按下的位置和时间
	 *
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the press is recorded here; the click is decided in handleTouchUp, which must
		// receive the matching up event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pressed = true;
			pressTime = System.currentTimeMillis();
			pressX = event.getX();
			pressY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	public boolean handleTouchUp(MotionEvent me) {
		switch (me.getAction()) {
			case MotionEvent.ACTION_UP:
				// A tap counts only when the up comes within 200 ms of the recorded down; the
				// click uses the down position, not the up position.
				if (pressed && System.currentTimeMillis() - pressTime <= 200) {
					dispatchClick(pressX, pressY);//执行点击事件
				}
				pressed = false;
				pressTime = -1;
				break;
		}
		return super.onTouchEvent(me);
	}
	public void dispatchClick(float pressX, float pressY) {
		if(itemClickListener == null){
			return;
		}
		// Items in state 0 with stepType 0 can't be tapped; every other item, including the
		// circles and placeholders, is hit-tested against a full step box around its center, edges
		// excluded, and the first match in list order wins.
		for (FlowItem fi : flowItems) {
			if (fi.getStepState() == 0 && fi.getStepType() == 0) {
				continue;
			}
			int left_x = fi.getCenterX()-boxWidth/2;
			int right_x = fi.getCenterX()+boxWidth/2;
			int top_y = fi.getCenterY()-boxHeight/2;
			int bottom_y = fi.getCenterY()+boxHeight/2;
			if(pressX>left_x && pressX<right_x && pressY>top_y && pressY<bottom_y){
				itemClickListener.onItemClick(fi.getStepId());
				break;
			}
		}
	}
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Paints white over the whole canvas after the default drawing, then all steps, then
		// connectors on top.
		canvas.drawColor(0xffFFFFFF);
		if(flowItems!=null){
			for (FlowItem item : flowItems) {
				drawNode(canvas,item);
			}
			for (FlowItem item : flowItems) {
				drawConnectors(canvas,item);
			}
		}
	}
	 /**
     * 绘制节点
     * @param canvas
     * @param item
     */
    private void drawNode(Canvas canvas,FlowItem item) {
    	// The start circle shows done for state 2 and pending otherwise.
    	if(item.getStepId()==0L){//绘制开始节点
    		Rect starttextBound = new Rect();
    		//绘制开始节点的圆，已结束使用完成样式，否则使用等待样式
    		if(item.getStepState() == 2){
    			canvas.drawCircle(item.getCenterX(), item.getCenterY(), nodeRadius, donePaint);
    		}else{
    			canvas.drawCircle(item.getCenterX(), item.getCenterY(), nodeRadius, pendingPaint);
    		}
    		//绘制开始节点的文字
    		String startName = "开始";
    		numberPaint.getTextBounds(startName, 0, startName.length(), starttextBound);
    		// Adding half the text height to the center lowers the baseline so the label sits
    		// about centered.
    		canvas.drawText(startName, item.getCenterX(), item.getCenterY() + starttextBound.height()/2, numberPaint);
    	}else if(item.getStepId()==2147483647L){//绘制结束节点
    		Rect endtextBound = new Rect();
    		//绘制结束节点的圆，按已结束、进行中、未开始选择样式
    		if(item.getStepState() == 2){
    			canvas.drawCircle(item.getCenterX(), item.getCenterY(), nodeRadius, donePaint);
    		}else if(item.getStepState()==1){
    			canvas.drawCircle(item.getCenterX(), item.getCenterY(), nodeRadius, doingPaint);
    		}else if(item.getStepState()==0){
    			// For states outside 0 to 2 the end circle is not drawn, but its label still is.
    			canvas.drawCircle(item.getCenterX(), item.getCenterY(), nodeRadius, pendingPaint);
    		}
    		//绘制结束节点的文字
    		String endName = "结束";
    		numberPaint.getTextBounds(endName, 0, endName.length(), endtextBound);
    		canvas.drawText(endName, item.getCenterX(), item.getCenterY() + endtextBound.height()/2, numberPaint);
    	}else{
    		// Placeholders draw nothing; their connectors pass through their centers instead.
    		if(item.getStepId()==-1L){
    			//不绘制占位节点
    			return;
			}
    		Rect textBound = new Rect();
    		String buttonNumber = Integer.toString(item.getId());
    		//绘制矩形
    		canvas.drawRect(item.getCenterX()-boxWidth/2, item.getCenterY()-boxHeight/2,
    				item.getCenterX()+boxWidth/2, item.getCenterY()+boxHeight/2, boxPaint);
    		//绘制节点的文字
    		String buttonName = item.getStepName();
    		// With no step name only the box is drawn; circle, number, names and time are skipped.
    		if(buttonName==null){
    			return;
    		}
    		if(item.getIsReworkState() == 1){//如果曾经返修过
    			buttonName = "(返)" +buttonName;
    		}
    		namePaint.getTextBounds(buttonName, 0, buttonName.length(), textBound);
    		// The baseline sits nameOffset plus the text's own height below the box top.
    		canvas.drawText(buttonName, item.getCenterX(), item.getCenterY()-boxHeight/2 + nameOffset + textBound.height(), namePaint);
    		
    		//绘制状态圆形，按已结束、进行中、未开始选择样式
    		if(item.getStepState() == 2){
    			// The status circle is centered on the box's top edge; states outside 0 to 2 use
    			// the pending style.
    			canvas.drawCircle(item.getCenterX(), item.getCenterY()-boxHeight/2, circleRadius, donePaint);
    		}else if(item.getStepState()==1){
    			canvas.drawCircle(item.getCenterX(), item.getCenterY()-boxHeight/2, circleRadius, doingPaint);
    		}else if(item.getStepState()==0){
    			canvas.drawCircle(item.getCenterX(), item.getCenterY()-boxHeight/2, circleRadius, pendingPaint);
    		}else{
				canvas.drawCircle(item.getCenterX(), item.getCenterY()-boxHeight/2, circleRadius, pendingPaint);
			}
    		//绘制圆圈里的数字
    		numberPaint.getTextBounds(buttonNumber, 0, buttonNumber.length(), textBound);
    		// Shows the number from setList's numbering, centered in the status circle.
    		canvas.drawText(buttonNumber, item.getCenterX(), item.getCenterY()-boxHeight/2 + textBound.height()/2, numberPaint);

    		//绘制副标题，负责人信息
    		String subText = item.getRealName() + "(" + item.getRoleName() + ")";
    		canvas.drawText(subText, item.getCenterX(), item.getCenterY()-boxHeight/2 + roleOffset + dpToPx(15), subTextPaint);

    		//已结束时绘制完成时间
    		if(item.getStepState() == 2){
    			String timeText = item.getStepEndTime();
    			canvas.drawText(timeText, item.getCenterX(), item.getCenterY()-boxHeight/2 + timeOffset + dpToPx(14), timePaint);
    		}
    	}
	}
    /**
     * 绘制连接线
     * @param canvas
     * @param item
     */
	private void drawConnectors(Canvas canvas,FlowItem item) {
		// Each parent link is three segments meeting at an elbow row: a vertical from the parent,
		// a vertical from the child, and a horizontal between them.
		List<FlowItem> list=item.getParentItemList(flowItems);
		for (FlowItem bi :list){
			// Into the end circle the elbow is lineOffset above its top; a placeholder parent
			// starts at its center.
			if (item.getStepId()==2147483647L){//设置结束节点所有父节点连接线
				int startY=bi.getCenterY()+boxHeight/2;
				if (bi.getStepId()==-1L){
					startY=bi.getCenterY();
				}
				canvas.drawLine(item.getCenterX(), item.getCenterY()-nodeRadius, item.getCenterX(), item.getCenterY()-nodeRadius-lineOffset, linePaint);
				canvas.drawLine(bi.getCenterX(), startY, bi.getCenterX(), item.getCenterY()-nodeRadius-lineOffset, linePaint);
				canvas.drawLine(bi.getCenterX(), item.getCenterY()-nodeRadius-lineOffset, item.getCenterX(), item.getCenterY()-nodeRadius-lineOffset, linePaint);
			}else if(bi.getStepId()==0){//设置开始节点所有子节点连接线
				// From the start circle the elbow is lineOffset below its bottom, and the child's
				// vertical starts at the top of its status circle.
				canvas.drawLine(bi.getCenterX(), bi.getCenterY()+nodeRadius, bi.getCenterX(), bi.getCenterY()+nodeRadius+lineOffset, linePaint);
				canvas.drawLine(item.getCenterX(), item.getCenterY()-boxHeight/2-circleRadius, item.getCenterX(), bi.getCenterY()+nodeRadius+lineOffset, linePaint);
				canvas.drawLine(bi.getCenterX(), bi.getCenterY()+nodeRadius+lineOffset, item.getCenterX(), bi.getCenterY()+nodeRadius+lineOffset, linePaint);
			}else{//设置其余节点父子关系连接线
				// The elbow is lineOffset above the child's status circle; placeholders use their
				// centers, so a chain through them reads as one unbroken line.
				int startY = item.getCenterY()-boxHeight/2-circleRadius;
				if (item.getStepId()==-1L){
					startY=item.getCenterY();
				}
				int endY = bi.getCenterY()+boxHeight/2;
				if(bi.getStepId()==-1L){
					endY=bi.getCenterY();
				}
				canvas.drawLine(bi.getCenterX(), endY, bi.getCenterX(), item.getCenterY()-boxHeight/2-lineOffset-circleRadius, linePaint);
				canvas.drawLine(item.getCenterX(), startY, item.getCenterX(), item.getCenterY()-boxHeight/2-lineOffset-circleRadius, linePaint);
				canvas.drawLine(bi.getCenterX(), item.getCenterY()-boxHeight/2-lineOffset-circleRadius, item.getCenterX(), item.getCenterY()-boxHeight/2-lineOffset-circleRadius, linePaint);
			}

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Writes the computed size into the layout params on every pass; before setList it is
		// MATCH_PARENT.
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		if(layoutParams!=null){
			layoutParams.width=viewWidth;
			layoutParams.height=viewHeight;
			this.setLayoutParams(layoutParams);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Rounds to whole pixels so all layout math stays in ints.
	 */
	private int dpToPx(float dpValue) {
		return Math.round(ToolUtils.dpToPx(getContext(),dpValue));
	}

	private float spToPx(float spValue) {
		return ToolUtils.spToPx(getContext(),spValue);
	}

	/**
	 * Without a listener dispatchClick ignores taps.
	 */
	public void setOnItemClickListener(OnItemClickListener listener){
    	this.itemClickListener = listener;
	}

	private OnItemClickListener itemClickListener;
	/**
	 * Receives the tapped item's stepId, which for synthetic items is 0 (start), Integer.MAX_VALUE
	 * (end) or -1 (placeholder).
	 */
	public interface OnItemClickListener{
    	void onItemClick(long itemId);
	}
}
