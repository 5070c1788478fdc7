package com.selrelin.jiading.ui.activity.enter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.border.LabelItem;
import com.selrelin.jiading.utils.border.LayoutItem;
import com.selrelin.jiading.utils.border.TableFormBuilder;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.fileopen.ShareFile;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ShareDialog;
import com.selrelin.jiading.widget.view.TitleBarView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The forms sent back for refilling are listed, refilled and submitted; a read-only table is shared as a PDF. */
public class SheetJobsTest extends AppCase {

    private android.app.Activity main;

    @Before
    public void setUp() throws Exception {
        Thread.sleep(1100);
        main = AppRun.signIn(AppRun.MANAGER);
        Thread.sleep(600);
    }

    /** The table screen once its table has loaded. */
    private static SheetActivity openTable(Intent intent) {
        SheetActivity sheet = AppRun.start(intent);
        List<TableFormBuilder> items = ReflectionHelpers.getField(sheet, "items");
        AppRun.waitUntil(() -> items.size() == 1);
        AppRun.idle();
        return sheet;
    }

    private static LayoutItem row(SheetActivity sheet, int index) {
        List<TableFormBuilder> items = ReflectionHelpers.getField(sheet, "items");
        return (LayoutItem) items.get(0).getRoot().getChildren().get(index);
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void returnedTableListedRefilledThenSharedAsPdf() throws Exception {
        AppRun.tab(main, 1).performClick();   // the task tab's title icon lists the returned tables
        TaskActivity tasks = AppRun.start(AppRun.nextStarted(main));
        ((TitleBarView) tasks.findViewById(R.id.title_view)).handleClick(100000f, 1f);
        org.robolectric.android.controller.ActivityController<WaiteSheetActivity> listed = Robolectric.buildActivity(WaiteSheetActivity.class, AppRun.nextStarted(tasks)).setup();
        WaiteSheetActivity sheets = listed.get();
        CommonTopBar top = ReflectionHelpers.getField(sheets, "topBar");
        AppRun.waitUntil(() -> "补填表单(2)".equals(top.getTitle()));
        RecyclerView list = sheets.findViewById(R.id.rcv_sheet);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        Intent open = AppRun.nextStarted(sheets);
        assertEquals("Refill", open.getStringExtra("type"));
        assertEquals(8002L, open.getLongExtra("stepId", 0));
        SheetActivity refill = openTable(open);
        TitleBarView bar = refill.findViewById(R.id.title_view);
        assertEquals("钢筋检查表", ReflectionHelpers.getField(bar, "title"));
        EditText spacing = (EditText) row(refill, 0).getChildren().get(1).getView();
        assertTrue(spacing.isEnabled());

        bar.handleClick(100000f, 1f);   // save: the step's required cell is empty
        assertEquals("ID[n1]项不能为空", AppRun.lastToast());

        spacing.setText("150");
        row(refill, 1).getChildren().get(1).getView().performClick();   // 合格 (clears 不合格)
        bar.handleClick(100000f, 1f);
        AppRun.waitUntil(() -> refill.getString(R.string.saved_form_successfully).equals(AppRun.lastToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the screen leaves a second after the toast
        Intent back = shadowOf(refill).getNextStartedActivity();
        assertEquals(WaiteSheetActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("QC-002", back.getStringExtra("tableCode"));
        listed.newIntent(back);   // the list reloads: the refilled table has left it
        AppRun.waitUntil(() -> "补填表单(1)".equals(top.getTitle()));

        // the step's table read back, as a finished task step opens it (TaskView): values kept, view only
        Intent view = new Intent(RuntimeEnvironment.getApplication(), SheetActivity.class)
                .putExtra("tableCode", "QC-002").putExtra("stepId", 8002L).putExtra("isNeedInput", false).putExtra("type", "Task");
        SheetActivity done = openTable(view);
        EditText read = (EditText) row(done, 0).getChildren().get(1).getView();
        assertEquals("150", read.getText().toString());
        assertFalse(read.isEnabled());
        assertTrue(((LabelItem) row(done, 1).getChildren().get(1)).isChecked());
        assertFalse(((LabelItem) row(done, 1).getChildren().get(2)).isChecked());

        ((TitleBarView) done.findViewById(R.id.title_view)).handleClick(100000f, 1f);   // share
        AppRun.idle();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        String path = ((ShareFile) ReflectionHelpers.getField(share, "shareContent")).getFilePath();
        assertTrue(path.startsWith(FileStorage.getTempDir()) && path.endsWith(".pdf"));
        try (PDDocument pdf = Loader.loadPDF(new File(path))) {
            assertEquals(1, pdf.getNumberOfPages());   // a portrait page per table, of the table's size
            View table = ((List<TableFormBuilder>) ReflectionHelpers.getField(done, "items")).get(0).getRoot().getView();
            assertEquals(table.getWidth(), (int) pdf.getPage(0).getMediaBox().getWidth());
            assertEquals(table.getHeight(), (int) pdf.getPage(0).getMediaBox().getHeight());
        }
    }
}
