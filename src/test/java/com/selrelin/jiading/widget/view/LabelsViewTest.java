package com.selrelin.jiading.widget.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The attendance filters: one type is always chosen, a click reports the label's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LabelsViewTest {

    private LabelsView labels;
    private final List<Integer> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        labels = new LabelsView(activity);
        labels.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
        labels.setLabels(Arrays.asList("全部", "正常(3)", "迟到(1)"), (label, position, data) -> data);
        labels.setOnLabelClickListener((label, data, position) -> clicked.add(position));
        labels.setCompulsorys();
        labels.applySelection();
    }

    @Test
    public void firstLabelIsChosenUntilAnotherIsClicked() {
        assertEquals(List.of(0), labels.getSelectLabels());
        labels.getChildAt(2).performClick();
        assertEquals(List.of(2), labels.getSelectLabels());
        assertEquals(List.of(2), clicked);
    }

    @Test
    public void clickingTheChosenLabelKeepsIt() {
        labels.getChildAt(0).performClick();
        assertEquals(List.of(0), labels.getSelectLabels());
    }
}
