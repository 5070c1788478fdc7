/*
 * Container cell that turns a list of FormItem2 children into nested LinearLayouts and then evens
 * out their heights. addToLayout walks the children, dispatching on their type string, adds each
 * view to a LinearLayout and recurses into nested layouts. It also chains change listeners upward,
 * so an edit deep in the tree reaches the root listener. After the views are measured,
 * computeHeight gathers heights bottom-up and stores each child's height in its tag.
 * distributeHeight then pushes a target height back down: one shared height across a row,
 * proportional shares down a column.
 */
package com.selrelin.jiading.utils.border;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class LayoutItem extends FormItem2 {
    /**
     * In getView any value other than VERTICAL is built as a horizontal layout.
     */
    private int orientation = LinearLayout.HORIZONTAL;
    /**
     * Null until setChildren; addToLayout, computeHeight and distributeHeight iterate it without a
     * null check.
     */
    private List<FormItem2> children = null;
    private LayoutItem.LayoutChangeListener changeListener = null;

    public LayoutItem(Context context) {
        super(context);
    }

    public List<FormItem2> getChildren() {
        return children;
    }

    public void setChildren(List<FormItem2> children) {
        this.children = children;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public LinearLayout.LayoutParams buildLayoutParams() {
        if (layoutParams == null) {
            // A layout with no parent is the root and fills the width with weight 1.
            if (this.getParent() != null) {
                if (getParent().getOrientation() == LinearLayout.VERTICAL) {
                    // Under a vertical parent the weight is always used as the width. The default
                    // -1 equals MATCH_PARENT, so an unweighted nested layout fills the width.
                    layoutParams = new LinearLayout.LayoutParams(weight, LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    if (weight > 0) {
                        layoutParams = new LinearLayout.LayoutParams(weight, LinearLayout.LayoutParams.WRAP_CONTENT);
                    } else {
                        layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

                    }
                }
            } else {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            }

        }
        return layoutParams;
    }

    @Override
    public View getView() {
        if (view == null) {
            LinearLayout layout = new LinearLayout(context);
            if (orientation == LinearLayout.VERTICAL) {
                layout.setOrientation(LinearLayout.VERTICAL);
            } else {
                layout.setOrientation(LinearLayout.HORIZONTAL);
            }

            layout.setMinimumHeight(minHeight);

            layout.setBackground(this.createBackground());

            view = layout;
        }
        return view;

    }

    /**
     * Children are added to the layout passed in, which need not be this item's own view. A nested
     * layout's view is added first and then filled by a recursive call into that view. Types other
     * than the four handled are skipped, and each child's parent must already be set for its
     * buildLayoutParams.
     */
    public void addToLayout(LinearLayout layout) {

        for (FormItem2 child : children) {
            if ("label".equalsIgnoreCase(child.getType())) {
                LabelItem valueItem = (LabelItem) child;
                valueItem.addToLayout(layout);
            }
            else if ("input".equalsIgnoreCase(child.getType())) {
                InputItem inputItem = ((InputItem) child);
                inputItem.addToLayout(layout);

                // Registered after the child is added; it replaces any listener the child held and
                // forwards the input itself to this layout's listener.
                inputItem.setOnLayoutChangeListener(() -> {
                    notifyInputChanged(inputItem);
                });
            }
            else if ("image".equalsIgnoreCase(child.getType())) {
                ImageItem imageItem = ((ImageItem) child);
                (imageItem).addToLayout(layout);

                imageItem.setOnLayoutChangeListener(() -> {
                    notifyImageChanged(imageItem);
                });
            }
            else if ("layout".equalsIgnoreCase(child.getType())) {
                LayoutItem layoutItem = (LayoutItem) child;
                layout.addView(layoutItem.getView(), layoutItem.buildLayoutParams());

                layoutItem.addToLayout((LinearLayout)layoutItem.getView());

                // Reports the nested layout itself upward, so the root listener learns which
                // direct child subtree changed rather than the deepest item.
                layoutItem.setOnLayoutChangeListener(changedItem -> {
                    notifyLayoutChanged(layoutItem, changedItem);
                });
            }
        }
    }

    private void notifyInputChanged(InputItem changedItem) {
        if (changeListener != null) {
            changeListener.onLayoutChange(changedItem);
        }
    }

    private void notifyImageChanged(ImageItem changedItem) {
        if (changeListener != null) {
            changeListener.onLayoutChange(changedItem);
        }
    }



    private void notifyLayoutChanged(LayoutItem changedItem, FormItem2 childItem) {
        if (changeListener != null) {
            changeListener.onLayoutChange(changedItem);
        }
    }


    /**
     * Returns this layout's content height from the children's measured heights: a column sums
     * them, a row takes the largest. Nested layouts are computed recursively and their views get
     * the result as minimum height. For a row with a label of 40 and an input of 60 it returns 60;
     * as a column it returns 100. Images add nothing and get no tag.
     */
    public int computeHeight()
    {
        List<Integer> heightlist = new ArrayList<>();
        int height1 = 0;
        int height2 = 0;

        for (FormItem2 child : children) {
            height2 = 0;
            if ("label".equalsIgnoreCase(child.getType())) {
                LabelItem child1 = (LabelItem) child;
                // measureHeight reads the measured height, so this must run after a measure pass.
                height2 = child1.measureHeight();
                child1.setTag(height2);

            } else if ("input".equalsIgnoreCase(child.getType())) {
                InputItem child1 = (InputItem) child;
                height2 = child1.measureHeight();
                child1.setTag(height2);

            } else if ("layout".equalsIgnoreCase(child.getType())) {
                LayoutItem child1 = (LayoutItem) child;

                height2 = child1.computeHeight();

                child1.setTag(height2);
                LinearLayout childView1 = (LinearLayout) child1.getView();
                childView1.setMinimumHeight(height2);
            }

            if (orientation == LinearLayout.VERTICAL) {
                height1 += height2;
            } else {
                if (height1 < height2) {
                    height1 = height2;
                }
            }

        }

        // In a row, each label and input is stretched to the tallest height and its tag is updated
        // to that height.
        if (orientation == LinearLayout.HORIZONTAL) {

            for (FormItem2 child : children) {
                if ("label".equalsIgnoreCase(child.getType())) {
                    LabelItem child1 = (LabelItem) child;
                    child1.applyMinHeight(height1);
                    child1.setTag(height1);

                } else if ("input".equalsIgnoreCase(child.getType())) {
                    InputItem child1 = (InputItem) child;
                    child1.applyMinHeight(height1);
                    child1.setTag(height1);

                } else if ("layout".equalsIgnoreCase(child.getType())) {
                    LayoutItem child1 = (LayoutItem) child;

                    int childHeight = (int)child1.getTag();
                    // Only a shorter nested layout is stretched, by pushing the row height down
                    // through it; its tag is then set to the row height either way. The int cast
                    // relies on the first loop having stored the tag.
                    if (childHeight < height1) {
                        child1.distributeHeight(height1);
                    }

                    child1.setTag(height1);
                }


            }
        }

        return height1;
    }

    /**
     * Pushes a target height down a subtree that computeHeight has already processed, since a
     * column reads each child's tag to weight its share.
     */
    public void distributeHeight(int height)
    {
        if (orientation == LinearLayout.HORIZONTAL) {
            //水平布局：所有子项使用同一高度
            for (FormItem2 child : children) {
                if ("label".equalsIgnoreCase(child.getType())) {
                    LabelItem child1 = (LabelItem) child;
                    child1.applyMinHeight(height);
                } else   if ("input".equalsIgnoreCase(child.getType())) {
                    InputItem child1 = (InputItem) child;
                    child1.applyMinHeight(height);
                } else if ("layout".equalsIgnoreCase(child.getType())) {
                    LayoutItem child1 = (LayoutItem) child;
                    LinearLayout childView = (LinearLayout) child1.getView();
                    childView.setMinimumHeight(height);

                    // A nested layout in a row gets the full row height as minimum height and
                    // passes it on to its own children.
                    child1.distributeHeight(height);
                }

            }
        } else {
            //垂直布局：按子项原有高度的比例分配高度
            int count = 0;
            // Sums the tags of label, input and layout children into count; other types add 0 and
            // are not resized.
            int childHeight = 0;
            for (FormItem2 child : children) {
                childHeight = 0;
                if ("label".equalsIgnoreCase(child.getType())) {
                    LabelItem child1 = (LabelItem) child;
                    childHeight = (int) child1.getTag();
                } else if ("input".equalsIgnoreCase(child.getType())) {
                    InputItem child1 = (InputItem) child;
                    childHeight = (int) child1.getTag();
                } else if ("layout".equalsIgnoreCase(child.getType())) {
                    LayoutItem child1 = (LayoutItem) child;
                    childHeight = (int) child1.getTag();
                }

                if (orientation == LinearLayout.VERTICAL) {
                    count += childHeight;
                }
            }

            for (FormItem2 child : children) {
                if ("label".equalsIgnoreCase(child.getType())) {
                    LabelItem child1 = (LabelItem) child;
                    // The share is height times this child's tag divided by count, rounded. With
                    // tags 40 and 60 and a target of 150, count is 100 and the children get 60 and
                    // 90.
                    int itemHeight1 = Math.round(((1 * 1f * height) * (int) child1.getTag()) / count);
                    child1.applyMinHeight(itemHeight1);
                } else if ("input".equalsIgnoreCase(child.getType())) {
                    InputItem child1 = (InputItem) child;
                    int itemHeight1 = Math.round(((1 * 1f * height) * (int) child1.getTag()) / count);
                    child1.applyMinHeight(itemHeight1);
                } else if ("layout".equalsIgnoreCase(child.getType())) {
                    LayoutItem child1 = (LayoutItem) child;
                    int itemHeight1 = Math.round(((1 * 1f * height) * (int) child1.getTag()) / count);


                    LinearLayout childView = (LinearLayout) child1.getView();
                    childView.setMinimumHeight(itemHeight1);

                    // The nested view takes its share as minimum height, then the share is split
                    // again among its own children.
                    child1.distributeHeight(itemHeight1);
                }
            }


        }
    }



    public void setOnLayoutChangeListener(LayoutItem.LayoutChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Receives the changed item; from a nested layout this is that direct child layout, not the
     * inner cell.
     */
    public interface LayoutChangeListener {
        void onLayoutChange(FormItem2 changedItem);
    }

}
