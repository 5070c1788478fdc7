/*
 * Lays out and draws a project workflow graph of FlowItem steps, and reports taps on finished
 * steps. setList links parents and children and adds a synthetic start node and end node. It gives
 * each step a row level by longest path and pads skipped levels with invisible placeholder steps.
 * It then places centers row by row, recenters parents over their children and sizes the view.
 * draw renders each node by kind and state, then draws elbow connectors from each parent; taps are
 * recorded by onTouchEvent and resolved by handleTouch, which the host must feed.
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

/**
 * 项目参与流程
 */
public class ManagementFlowView extends View {
    /**
     * Receives the step id of a tapped done step; handleClick does nothing while this is null.
     */
    private OnItemClickListener listener;
    private List<FlowItem> flowItems;
    /**
     * Set on ACTION_DOWN and cleared by any MOVE or CANCEL, so a release counts as a click only if
     * no movement was reported in between.
     */
    private boolean isTouching=false;//是否点击
    /**
     * Milliseconds of the last ACTION_DOWN, or -1 after a move or cancel.
     */
    private long pressTime=-1;//按下时间
    private float downY=0,downX=0;//点击点
    private Paint linePaint, idlePaint, donePaint, processingPaint, borderPaint, textPaint, namePaint, detailPaint, timePaint;
    private int viewWidth, viewHeight;                  //项目流程视图宽高
    /**
     * These pixel defaults are replaced in initDefaults by dp-based sizes: 168 x 90 dp boxes and
     * 50 dp gaps.
     */
    private int itemWidth=400,itemHeight=200;          //节点宽高
    private float baseSpacing=40;
    private int itemGapX=100,itemGapY=100;            //节点横向 纵向 间距
    private int defaultColor = -16777216;            //默认主题色
    private int circleRadius=30;                     //状态标志半径
    /**
     * Recomputed in initDefaults as half the vertical gap left after the status circle, which puts
     * the horizontal connector bus in the middle of that space.
     */
    private int lineOffset=35;                       //连接线偏移量
    private int topMargin=40;                        //顶部偏移量
    private int nameOffset=46;               //模块名称文本偏移量
    private int detailOffset=96;            //人员角色名称偏移量
    private int timeOffset=128;            //完成时间偏移量
    private int nodeRadius=40;           //节点半径
    public ManagementFlowView(Context context) {
        this(context, null);
    }

    public ManagementFlowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    /**
     * Both shorter constructors end here, so every instance gets its sizes and paints from
     * initDefaults.
     */
    public ManagementFlowView(Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }
    /**
     * Converts all layout sizes from dp and sp for the current display and builds the paints;
     * setList and drawing read these values.
     */
    private void initDefaults() {
        itemGapX=dpToPx(50);
        itemGapY=dpToPx(50);
        topMargin=dpToPx(40);
        itemWidth=dpToPx(168);
        itemHeight=dpToPx(90);
        nameOffset=dpToPx(23);//模块名称文本偏移量
        detailOffset=dpToPx(46);
        timeOffset=dpToPx(64);
        nodeRadius=dpToPx(20);//节点半径
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so until setList computes a size,
        // onMeasure makes the view match its parent.
        viewWidth=-1;
        viewHeight=-1;

        //流程视图的连线画笔样式初始化
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(dpToPx(2));  // 线宽2dp
        linePaint.setColor(0xff_5ee085);        // 线条颜色
        linePaint.setStyle(Paint.Style.STROKE); // 画笔样式为描边
        circleRadius=dpToPx(12);

        // 初始化圆形标注画笔
        //项目里程碑状态填充颜色
        donePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        donePaint.setColor(0xff_5ee085);
        processingPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        processingPaint.setColor(0xff_179efd);
        idlePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        idlePaint.setColor(0xff_e5e5e5);


        // 初始化矩形标注画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(dpToPx(1));
        borderPaint.setColor(0xff_bff3cf);
        borderPaint.setStyle(Paint.Style.STROKE); // 描边模式

        namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        namePaint.setColor(0xff_4a4a4a);
        namePaint.setTextSize(spToPx(15));
        namePaint.setTextAlign(Paint.Align.CENTER);

        detailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        detailPaint.setColor(0xff_7e8785);
        detailPaint.setTextSize(spToPx(13));
        detailPaint.setTextAlign(Paint.Align.CENTER);

        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setColor(0xff_7e8f87);
        timePaint.setTextSize(spToPx(12));
        timePaint.setTextAlign(Paint.Align.CENTER);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(spToPx(14));
        textPaint.setTextAlign(Paint.Align.CENTER); // 文字居中对齐
        // With the defaults this is (50 dp - 12 dp) / 2 = 19 dp; it has to come after itemGapY and
        // circleRadius are set.
        lineOffset=(itemGapY-circleRadius)/2;
    }
    /**
     * Source of the sequential display numbers drawn in each step's status circle; setList resets
     * it to 0 before numbering.
     */
    private int idCounter = 0;
    /**
     * Pre-increments, so the first number handed out after a reset is 1.
     */
    public int getCnt(){
        idCounter++;
        return idCounter;
    }
    /**
     * Mutates the passed list in place: start, end and placeholder items are appended, and the
     * parent and child lists of its items are rewritten. A null list clears the data and returns
     * before any layout, leaving only the white background.
     */
    public void setList(List<FlowItem> flowItems){
        this.flowItems=flowItems;
        if(this.flowItems==null){
            return ;
        }

        // Parent lists are resolved against the full list for every item before any child links
        // are built.
        for(FlowItem item:flowItems){
            item.getParentItemList(flowItems);
        }
        // Builds every item's child list; linkChildren may also append the item to a loop-over
        // target's parent list.
        for(FlowItem item:flowItems){
            linkChildren(item);
        }


        // Roots have no parent and ends have no child; both are collected before the synthetic
        // nodes exist.
        List<FlowItem>RootList=new ArrayList<>();
        for(FlowItem item:flowItems){
            if(item.getParentItemList(flowItems).size()==0){
                RootList.add(item);
            }
        }
        List<FlowItem>EndList=new ArrayList<>();
        for(FlowItem item:flowItems){
            if(item.getChildItemList().size()==0){
                EndList.add(item);
            }
        }
        // The start node counts as done (2) if any root has state 1 or higher, otherwise it stays
        // 0.
        int startState=0;
        for(int i=0;i<RootList.size();i++){
            FlowItem  fi=RootList.get(i);
            if(fi.getStepState()>=1){
                startState=2;
            }
        }
        // stepId 0 marks the synthetic start node for circle drawing and special connectors; it
        // sits alone on level 1 with all roots as children.
        FlowItem startItem=new FlowItem();
        startItem.setParentItemList(new ArrayList<>());
        startItem.setStepId(0);
        startItem.setStepName("开始");
        startItem.setRealName("");
        startItem.setRoleName("");
        startItem.setStepState(startState);
        startItem.setChildItemList(RootList);
        startItem.setLevel(1);
        // Every root receives this same single-element list as its parent list.
        List<FlowItem>aaa=new ArrayList<>();
        aaa.add(startItem);
        for(FlowItem  fi:RootList){
            fi.setParentItemList(aaa);
        }
        flowItems.add(startItem);

        // The end state starts as done and is overwritten by each end step, in order, that has
        // state 1 or 0, so the last such step decides: states [2, 0, 1] give 1, while [1, 0] give
        // 0.
        int endState=2;
        for(int i=0;i<EndList.size();i++){
            FlowItem  fi=EndList.get(i);
            if(fi.getStepState()==1){
                endState=1;
            }
            if(fi.getStepState()==0){
                endState=0;
            }

        }
        // stepId Integer.MAX_VALUE marks the synthetic end node, which excludes it from numbering
        // and selects the end circle and its connectors.
        FlowItem endItem=new FlowItem();
        endItem.setStepId(Integer.MAX_VALUE);
        endItem.setStepName("结束");
        endItem.setRealName("");
        endItem.setRoleName("");
        endItem.setStepState(endState);
        endItem.setParentItemList(EndList);
        endItem.setChildItemList(new ArrayList<>());
        // Each end step's child list is replaced with just the end node.
        for(FlowItem  fi:EndList){
            List<FlowItem> r=new ArrayList<>();
            r.add(endItem);
            fi.setChildItemList(r);

        }
        flowItems.add(endItem);

        // Roots start at level 2; assignLevels only raises levels, so each step ends one below its
        // deepest parent path.
        assignLevels(RootList,2);


        // Iterates over a snapshot, and over copies of the child lists, because the loop appends
        // placeholders to flowItems and edits child lists; placeholders are therefore never
        // examined themselves.
        List<FlowItem>flowItemsBak=new ArrayList<>();
        flowItemsBak.addAll(flowItems);
        for(FlowItem item:flowItemsBak){

            for(FlowItem i :new ArrayList<>(item.getChildItemList())){
                int aaa1=item.getLevel()+1;
                int aaa2=i.getLevel();
                // A child more than one level down loses its direct edge and hangs from a chain of
                // placeholders, one per skipped level: a parent at level 3 with a child at level 6
                // gets placeholders at 4 and 5, and the child is reattached under the level-5 one.
                if(aaa1<aaa2){
                    int step=aaa2-aaa1;

                    item.getChildItemList().remove(i);
                    FlowItem ic=item;
                    for(int j=0;j<step;j++){
                        FlowItem bf=new FlowItem();
                        // stepId -1 marks a placeholder: it gets no number, no box and no text,
                        // and connectors pass through its center.
                        bf.setStepId(-1);
                        bf.setStepState(1);
                        bf.setStepName("待定");
                        bf.setRealName("待定");
                        bf.setRoleName("待定");
                        bf.setLevel(ic.getLevel()+1);
                        List<FlowItem> blist=new ArrayList<>();
                        blist.add(ic);
                        bf.setParentItemList(blist);
                        bf.setChildItemList(new ArrayList<>());
                        List<FlowItem> blist2=ic.getChildItemList();
                        blist2.add(bf);
                        ic.setChildItemList(blist2);
                        ic=bf;
                        flowItems.add(bf);
                    }
                    ic.getChildItemList().add(i);
                    // The child's parent entry is swapped from the original parent to the last
                    // placeholder, so the parent and child lists agree.
                    i.getParentItemList().remove(item);
                    i.getParentItemList().add(ic);
                }
            }
        }

        int allmax=computeMaxLevel(RootList);
        startItem.setMaxLevel(allmax);





        // Sorts every parent and child list by FlowItem's natural ordering; collectByLevel and the
        // row scans below follow these orders.
        for(FlowItem item:flowItems){
            Collections.sort(item.getParentItemList());
            Collections.sort(item.getChildItemList());
        }


        //从上到下每排有多少个节点
        int maxAll=0;
        // maxAll is the deepest assigned level; levels are 1-based.
        for(FlowItem item:flowItems){

            if(item.getLevel()>maxAll){
                maxAll=item.getLevel();
            }
        }

        // Provisional row indices in flowItems order; they are overwritten from allNode below.
        ArrayMap<Integer,List<FlowItem>> levelNumberMap=new ArrayMap<>();
        for(int j=1;j<=maxAll;j++){
            List<FlowItem> zzlist=new ArrayList<>();
            int cc=0;
            for(FlowItem item:flowItems){
                if(item.getLevel()==j){
                    item.setRowIndex(cc);
                    zzlist.add(item);
                    cc++;
                }
            }
            levelNumberMap.put(j,zzlist);
        }

        //不同横排中的节点(放到数组中)
        ArrayMap<Integer,List<FlowItem>> allNode=new ArrayMap<>();
        //初始化不同横排中的节点数组
        for(int k=0;k<=maxAll;k++){
            List<FlowItem> line=new ArrayList<>();
            allNode.put(k,line);
        }
        // Rows are rebuilt by a depth-first walk from the start node, so each row lists its steps
        // in first-discovery order along the sorted child lists; a step not reached from the start
        // node joins no row and is not placed by the row pass.
        allNode.get(1).add(startItem);
        collectByLevel(allNode,startItem);

        // A row index is the step's position in its row and is used by the column-offset scan
        // below.
        for(int i=1;i<=maxAll;i++){
            int ckk=0;
            List<FlowItem> cll=allNode.get(i);
            for(FlowItem item:cll){
                item.setRowIndex(ckk);
                ckk++;
            }
        }

        // Lists are sorted once more after the row indices are reassigned.
        for(FlowItem item:flowItems){
            Collections.sort(item.getParentItemList());
            Collections.sort(item.getChildItemList());
        }


        // Rows are placed from the deepest upward. The first step's children are scanned until one
        // is not exactly one level below it; for each scanned child, every parent that is not
        // directly above it and shares the first step's row index adds one to the starting column,
        // shifting the whole row right.
        for(int m=maxAll;m>=1;m--){
            List<FlowItem> cll=allNode.get(m);
            FlowItem  f=cll.get(0);
            int  indexRow=0;
            for(FlowItem fii:f.getChildItemList()){
                if(fii.getLevel()-1!=f.getLevel()){
                    break;
                }
                List<FlowItem> clparent=fii.getParentItemList(flowItems);
                for(FlowItem pp:clparent){
                    if(pp.getLevel()+1!=fii.getLevel()){
                        int ii=pp.getRowIndex();
                        if(ii==f.getRowIndex()){
                            indexRow++;
                        }
                    }
                }
            }
            for(FlowItem item:cll){
                // Columns are itemWidth + itemGapX apart: with defaults, ignoring pixel rounding,
                // column 0 is centered at 50 + 84 = 134 dp and column 1 at 352 dp.
                item.setCenterX(itemGapX+itemWidth/2+(itemWidth+ itemGapX)*indexRow);
                // Rows are itemHeight + itemGapY = 140 dp apart: level 2 centers at 45 + 0 + 100 +
                // 40 = 185 dp, level 3 at 325 dp, and level 1 at 45 dp.
                item.setCenterY((itemHeight/2)+(item.getLevel()-2)*itemHeight+itemGapY*item.getLevel()+topMargin);
                indexRow++;
            }
        }
        // Numbers run 1, 2, 3 across the rows from level 2 downward, left to right; the end node,
        // placeholders and steps that already have a non-zero id are skipped, and the start node
        // at level 1 is never numbered.
        idCounter=0;
        for(int n=2;n<=maxAll;n++){
            List<FlowItem> cll=allNode.get(n);
            for(FlowItem item:cll){
                if(item.getStepId()!=Integer.MAX_VALUE&&item.getId()==0&&item.getStepId()!=-1){
                    item.setId(getCnt());
                }
            }

        }

        // Each step with parents adjusts its parents' x positions, and sometimes its own, through
        // setParentCenter, overriding the plain columns. Afterwards the start circle moves down
        // and the end circle moves up by itemHeight/2 - topMargin/2 = 25 dp, closer to their
        // neighbours.
        for(FlowItem item:flowItems){
            if(item.getParentItemList(flowItems).size()>0){
                setParentCenter(item);
            }
        }
        //设置开始的中心y坐标
        startItem.setCenterY(startItem.getCenterY()+itemHeight/2-topMargin/2);
        //设置结束的中心y坐标
        endItem.setCenterY(endItem.getCenterY()-itemHeight/2+topMargin/2);

        //找到最左边
        int zuozhong=Integer.MAX_VALUE;
        // Finds the smallest center x and shifts every step so that center lands at itemGapX +
        // itemWidth/2 (134 dp), giving a fixed left margin even after setParentCenter produced
        // negative positions.
        for(FlowItem item:flowItems){
            if(item.getCenterX()<zuozhong){
                zuozhong=item.getCenterX();
            }
        }
        //把左边线留出来
        zuozhong=zuozhong-itemGapX;
        zuozhong=zuozhong-itemWidth/2;
        //所有元素往左移动
        for(FlowItem item:flowItems){
            item.setCenterX(item.getCenterX()-zuozhong);
        }
        //绘制view大小
        int width=0;
        int height=0;
        for(FlowItem item:flowItems){
            if(item.getCenterX()>width){
                width=item.getCenterX();
            }
            if(item.getCenterY()>height){
                height=item.getCenterY();
            }
        }
        // The bottom margin adds a gap, a node diameter, half a box and another gap below the
        // lowest center; the right margin mirrors the left one.
        height=height+itemGapY+nodeRadius*2;
        width=width+itemWidth/2+itemGapX;
        height=height+itemHeight/2+itemGapY;

        viewWidth=width;
        viewHeight=height;
        // Layout params are updated only if the view already has them; otherwise onMeasure applies
        // the size once params exist.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if(params!=null){
            params.width=viewWidth;
            params.height=viewHeight;
            this.setLayoutParams(params);
        }
        this.invalidate();
    }

    /**
     * Returns 0 for a null or empty list, and otherwise the largest recursive result among the
     * items, storing each item's own result through setMaxLevel.
     */
    private int computeMaxLevel(List<FlowItem>list){
        if(list==null||list.size()==0){
            return 0;
        }
        int max=0;
        for(FlowItem item:list){
            int x=computeMaxLevel(item.getChildItemList());
            item.setMaxLevel(x);
            max=x>max?x:max;
        }
        return max;
    }
    /**
     * Depth-first from the given step; contains() keeps a step reached along several paths in its
     * row only once, but its subtree is walked again on each visit. Every reached step's level
     * needs a bucket in allNode.
     */
    private void collectByLevel(ArrayMap<Integer,List<FlowItem>>allNode,FlowItem item){
        List<FlowItem> childlist=item.getChildItemList();
        if(childlist==null||childlist.size()==0){
            return ;
        }
        for(FlowItem fi:childlist){
            List<FlowItem> cl=allNode.get(fi.getLevel());
            if(!cl.contains(fi)){
                cl.add(fi);
            }

            collectByLevel(allNode,fi);
        }
    }
    //设置流程图里层级位置
    private void assignLevels(List<FlowItem> list,int cLevel){
        if(list==null||list.size()==0){
            return ;
        }
        for(FlowItem item:list){
            if(item.getLevel()<cLevel){
                item.setLevel(cLevel);
            }
            assignLevels(item.getChildItemList(),cLevel+1);
        }
    }
    private void setNumber(List<FlowItem> list){
        if(list==null||list.size()==0){
            return ;
        }
        for(FlowItem item:list){

            if(item.getStepId()!=Integer.MAX_VALUE){
                if(item.getId()==0){
                    item.setId(getCnt());
                }
            }
        }
        for(FlowItem item:list){
            setNumber(item.getChildItemList());
        }
    }
    private void setChildCenter(FlowItem item){
        List<FlowItem> childrenList=item.getChildItemList();
        if(childrenList.size()==0){
            return;
        }
        //如果所有儿子都是单独儿子
        boolean flag=true;
        for(FlowItem i :childrenList){
            List<FlowItem> l=i.getChildItemList();
            if(l.size()!=1){
                flag=false;
                break;
            }
        }
        if(flag==false){
            return;
        }

        //如果儿子只有一个
        if(childrenList.size()==1){
            FlowItem i=childrenList.get(0);
            i.setCenterX(item.getCenterX());
            setChildCenter(i);
            return;
        }

        //计算儿子所占宽度
        int length=childrenList.size();
        int childWidth=length*itemWidth+(length-1)*itemGapX;
        if(childWidth<=item.getChildWidth()){ //如果儿子总宽度比父节点总分支宽度小
            int start=item.getCenterX()-childWidth/2;
            for(int i=0;i<childrenList.size();i++){
                FlowItem child=childrenList.get(i);
                child.setCenterX(start+itemWidth/2+(i*itemWidth)+itemGapX*i);
                setParentCenter(child);
            }
        }else{
            int zuoMin=99999;
            for(int i=0;i<childrenList.size();i++){
                FlowItem child=childrenList.get(i);
                if(child.getCenterX()<zuoMin){
                    zuoMin=child.getCenterX();
                }
            }
            item.setCenterX(zuoMin-itemWidth/2+childWidth/2);
        }
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    /**
     * Adds dx to the center x of every descendant, recursing through the child lists, so a moved
     * step carries everything below it.
     */
    private void shiftSubtree(FlowItem item, int dx) {
        List<FlowItem> childrenList=item.getChildItemList();
        if(childrenList.size()==0){
            return;
        }
        for(FlowItem i:childrenList){
            i.setCenterX(i.getCenterX()+dx);
            shiftSubtree(i,dx);
        }
    }

    private void setParentCenter(FlowItem item) {
        if("挖孔结束".equals(item.getStepName())){
            ToolUtils.logError("sdfasdf");
        }
        List<FlowItem> parentList=item.getParentItemList(flowItems);

        if(parentList.size()==0){
            return;
        }
        //父节点有多个儿子时，把父节点放到儿子的平均位置
        for(FlowItem i :parentList){
            List<FlowItem> l=i.getChildItemList();
            if(l.size()!=1){
                int sum=0;
                for(FlowItem child:l){
                    if(child.getParentItemList(flowItems).size()!=1){
                        return;
                    }
                    sum+=child.getCenterX();
                }
                i.setCenterX(sum/l.size());
                setParentCenter(i);
                return;
            }
        }

        // A lone single-child parent is placed straight above the step, and the walk continues
        // upward.
        if(parentList.size()==1){
            FlowItem ii=parentList.get(0);
            ii.setCenterX(item.getCenterX());
            setParentCenter(ii);
            return;
        }
        //计算父节点所占宽度
        int childWidth=parentList.size()*itemWidth+(parentList.size()-1)*itemGapX;
        if(childWidth<=item.getChildWidth()){ //如果父节点总宽度不超过当前节点分支宽度
            // When it fits, the parents one level above are spread in order across that width,
            // centered over the step, and each then recenters its own parents.
            int start=item.getCenterX()-childWidth/2;
            for(int j=0;j<parentList.size();j++){
                FlowItem p=parentList.get(j);
                if(p.getLevel()+1==item.getLevel()) {
                    p.setCenterX(start+itemWidth/2+(j*itemWidth)+itemGapX*j);
                    setParentCenter(p);
                }
            }
        }else{
            // Otherwise the step moves under the middle of the span starting at the leftmost
            // parent, and its descendants move by the same dx so they stay aligned.
            int zuoMin=99999;
            for(int k=0;k<parentList.size();k++){
                FlowItem p=parentList.get(k);
                if(p.getCenterX()<zuoMin){
                    zuoMin=p.getCenterX();
                }
            }
            zuoMin=zuoMin-itemWidth/2+childWidth/2;
            int dx=zuoMin-item.getCenterX();
            item.setCenterX(zuoMin);
            shiftSubtree(item,dx);
        }
    }
    /**
     * Child links come from FlowItem.isChildItem tested against the whole list, so flowItems must
     * already be set.
     */
    public void linkChildren(FlowItem item){
        List <FlowItem> candidateList=new ArrayList<>();
        for(FlowItem i:flowItems){
            boolean b=i.isChildItem(flowItems,item);
            if(b){
                candidateList.add(i);
            }
        }
        // A loop-over value other than null, empty or "0" names the step id of a back-link target.
        // Each step with that id that is not already a child is added as one, and this step is
        // appended to that target's parent list.
        String loopOver=item.getLoopOverNode();


        if(loopOver!=null&&!"".equals(loopOver)&&!"0".equals(loopOver)){
            int loopId=ToolUtils.parseIntOrDefault(loopOver,0);
            for(FlowItem i:flowItems){
                if(i.getStepId()==loopId){
                    if(!ToolUtils.containsByEquals(candidateList,i)){
                        candidateList.add(i);
                        List<FlowItem> aaaa=i.getParentItemList(flowItems);
                        aaaa.add(item);
                        i.setParentItemList(aaaa);
                    }
                }
            }
        }
        item.setChildItemList(candidateList);
    }

    //处理触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only records the press; ACTION_UP is not handled here, so the click is resolved in
        // handleTouch.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                isTouching=true;
                pressTime=System.currentTimeMillis();
                // The press position is kept so the click is tested where the finger went down,
                // not where it lifted.
                downX=event.getX();
                downY=event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
                isTouching=false;
                pressTime=-1;
                break;
        }
        return super.onTouchEvent(event);
    }
    /**
     * Host code must pass ACTION_UP here after onTouchEvent has seen the ACTION_DOWN. A release
     * within 200 ms of the press calls handleClick: down at 1000 ms and up at 1150 ms clicks, up
     * at 1250 ms does not.
     */
    public boolean handleTouch(MotionEvent event){
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                if(isTouching){
                    long currentTime=System.currentTimeMillis();
                    if(currentTime-pressTime<=200){
                        handleClick(downX,downY);
                    }
                }
                isTouching=false;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
                isTouching=false;
                pressTime=-1;
                break;
        }
        // Also hands the event to View's default touch handling.
        return super.onTouchEvent(event);
    }
    //触摸事件结束后处理是哪一个点击事件
    public void handleClick(float x,float y){
        if(listener==null){
            return;
        }
        for(FlowItem item:flowItems){
            if(item.getStepState()!=2){
                continue;
            }
            int cx=item.getCenterX(); // 返回int类型，单位px
            int cy=item.getCenterY(); // 返回int类型，单位px
            if(x>cx-itemWidth/2&&x<cx+itemWidth/2){
                if(y>cy-itemHeight/2&&y<cy+itemHeight/2){
                    // The callback receives the step id, not the display number.
                    listener.onItemClick(item.getStepId());
                    break;
                }
            }
        }
    }
    /**
     * Fills white over whatever super.draw painted, then draws every node before any connector, so
     * lines lie on top of node drawings.
     */
    @Override
    public void draw(Canvas c) {
        super.draw(c);
        c.drawColor(0xffffffff);  // 背景填充为白色
        if(flowItems==null){
            return;
        }
        for(FlowItem item:flowItems){
            drawItem(c,item);
        }
        for(FlowItem item:flowItems){
            drawConnectors(c,item);
        }
    }
    /**
     * Picks a drawing by stepId: 0 is the start circle, Integer.MAX_VALUE the end circle, -1 a
     * placeholder that draws nothing, and anything else a step box.
     */
    private void drawItem(Canvas c,FlowItem item){
        if(item.getStepId()==0){
            Rect bounds = new Rect();
            if(item.getStepState()==2){
                c.drawCircle(item.getCenterX(),item.getCenterY(),nodeRadius,donePaint);
            }else{
                c.drawCircle(item.getCenterX(),item.getCenterY(),nodeRadius,this.idlePaint);
            }
            String name="开始";
            textPaint.getTextBounds(name, 0, name.length(), bounds);
            // The baseline is lowered by half the text height so the label sits vertically
            // centered in the circle.
            c.drawText(name,item.getCenterX(),item.getCenterY()+bounds.height()/2,textPaint);
            return;
        }
        if(item.getStepId()==Integer.MAX_VALUE){
            Rect bounds = new Rect();
            if(item.getStepState()==2){
                c.drawCircle(item.getCenterX(),item.getCenterY(),nodeRadius,donePaint);
            }else if(item.getStepState()==1){
                c.drawCircle(item.getCenterX(),item.getCenterY(),nodeRadius,processingPaint);
            }
            else if(item.getStepState()==0){
                c.drawCircle(item.getCenterX(),item.getCenterY(),nodeRadius,idlePaint);
            }
            String name="结束";
            textPaint.getTextBounds(name, 0, name.length(), bounds);
            c.drawText(name,item.getCenterX(),item.getCenterY()+bounds.height()/2,textPaint);
            return;
        }
        if(item.getStepId()==-1){
            return;
        }


        Rect bounds = new Rect();
        String data = Integer.toString(item.getId());
        // The box outline is drawn before the name check, so a step with no name shows an empty
        // box with no status circle or text.
        c.drawRect(item.getCenterX() - itemWidth / 2, item.getCenterY() - itemHeight / 2,
                item.getCenterX()+itemWidth / 2, item.getCenterY() + itemHeight / 2, borderPaint);
        String stepName = item.getStepName();
        if(stepName==null){
            return;
        }
        if(item.getIsReworkState()==1){
            stepName="(返)"+stepName;
        }
        namePaint.getTextBounds(stepName, 0, stepName.length(), bounds);
        // The name's baseline sits nameOffset plus its own text height below the top edge: 23 dp +
        // height.
        c.drawText(stepName,item.getCenterX(),item.getCenterY()-itemHeight/ 2+nameOffset+bounds.height(),namePaint);
        // The status circle straddles the top edge and is colored by state; any unrecognised state
        // uses the idle color.
        if(item.getStepState()==2){
            c.drawCircle(item.getCenterX(),item.getCenterY() - itemHeight / 2,circleRadius,donePaint);
        }
        else if(item.getStepState()==1){
            c.drawCircle(item.getCenterX(),item.getCenterY() - itemHeight / 2,circleRadius,processingPaint);
        }else if(item.getStepState()==0){
            c.drawCircle(item.getCenterX(),item.getCenterY() - itemHeight / 2,circleRadius,idlePaint);
        }else{
            c.drawCircle(item.getCenterX(),item.getCenterY() - itemHeight / 2,circleRadius,idlePaint);
        }
        textPaint.getTextBounds(data, 0, data.length(), bounds);
        // The display number is centered in the status circle.
        c.drawText(data,item.getCenterX(),item.getCenterY() - itemHeight / 2+bounds.height()/2,textPaint);
        String str=item.getRealName()+"("+item.getRoleName()+")";
        // With defaults, the person line's baseline is 61 dp and the finish time's is 78 dp below
        // the top of the 90 dp box; the time appears only for done steps.
        c.drawText(str,item.getCenterX(),item.getCenterY() - itemHeight / 2+detailOffset+dpToPx(15),detailPaint);
        if(item.getStepState()==2){
            c.drawText(item.getStepEndTime(),item.getCenterX(),item.getCenterY() - itemHeight / 2+timeOffset+dpToPx(14),timePaint);
        }
    }

    /**
     * For each parent, draws an elbow of three lines: down from the parent, across at a horizontal
     * bus, and down to this step.
     */
    private void drawConnectors(Canvas c,FlowItem item){
        List<FlowItem> flowItemList=item.getParentItemList(flowItems);
        for(FlowItem flowItem:flowItemList){


            // The default bus sits lineOffset above the status circle's top, which with default
            // sizes is 50 - 12 - 19 = 19 dp below the parent's bottom edge.
            int y1 = item.getCenterY() - itemHeight / 2 - lineOffset - circleRadius;
            // Into the end node, the bus sits lineOffset above its circle, and each line starts at
            // the parent's bottom edge, or at its center when the parent is a placeholder.
            if(item.getStepId()==Integer.MAX_VALUE){
                int ccy=flowItem.getCenterY()+itemHeight/2;
                if(flowItem.getStepId()==-1){
                    ccy=flowItem.getCenterY();
                }
                int y = item.getCenterY()-nodeRadius;
                int y2=item.getCenterY() - nodeRadius - lineOffset;
                c.drawLine(item.getCenterX(), y,item.getCenterX(), y2, linePaint);
                c.drawLine(flowItem.getCenterX(), ccy, flowItem.getCenterX(), y2, linePaint);
                c.drawLine(flowItem.getCenterX(), y2, item.getCenterX(), y2, linePaint);
            }else if(flowItem.getStepId()==0){
                int y = flowItem.getCenterY() + nodeRadius;
                int y2 = flowItem.getCenterY() + nodeRadius + lineOffset;
                c.drawLine(flowItem.getCenterX(), y, flowItem.getCenterX(), y2, linePaint);
                c.drawLine(item.getCenterX(), item.getCenterY() - itemHeight / 2-circleRadius, item.getCenterX(), y2, linePaint);
                c.drawLine(flowItem.getCenterX(), y2, item.getCenterX(), y2, linePaint);
            }else{
                int y = item.getCenterY() - itemHeight / 2-circleRadius;
                // Placeholders connect at their center on both ends, so chained placeholders form
                // one continuous vertical line.
                if(item.getStepId()==-1){
                    y=item.getCenterY();
                }
                int ccy=flowItem.getCenterY()+itemHeight/2;
                if(flowItem.getStepId()==-1){
                    ccy=flowItem.getCenterY();
                }
                c.drawLine(flowItem.getCenterX(), ccy, flowItem.getCenterX(),y1, linePaint);
                c.drawLine(item.getCenterX(), y, item.getCenterX(), y1, linePaint);
                c.drawLine(flowItem.getCenterX(), y1, item.getCenterX(), y1, linePaint);

            }



        }
    }
    /**
     * Rounded to whole pixels, so derived sums such as column spacing can differ from exact dp
     * values by a pixel.
     */
    private int dpToPx(float dp) {
        return Math.round(ToolUtils.dpToPx(getContext(),dp)); // 四舍五入
    }
    private float spToPx(float sp) {
        return ToolUtils.spToPx(getContext(),sp);
    }
    /**
     * Forces the layout params to the computed size before measuring; before setList they are -1,
     * which is MATCH_PARENT.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if(params!=null){
            params.width=viewWidth;
            params.height=viewHeight;
            this.setLayoutParams(params);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 添加点击监听回调
    public interface OnItemClickListener {
        /**
         * Receives the stepId of the tapped done step.
         */
        void onItemClick(long id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
