// Stand-in for HP Mobile Print SDK's PrintJobData: one print job (its item and print-dialog options).
package com.hp.mss.hpprint.model;

import android.content.Context;
import android.print.PrintAttributes;

public class PrintJobData {
    private final Context context;
    private final PrintItem printItem;
    private PrintAttributes printDialogOptions;
    private String jobName = "Print";

    public PrintJobData(Context context, PrintItem printItem) {
        this.context = context;
        this.printItem = printItem;
    }

    public PrintItem getPrintItem() { return printItem; }
    public PrintAttributes getPrintDialogOptions() { return printDialogOptions; }
    public void setPrintDialogOptions(PrintAttributes options) { printDialogOptions = options; }
    public String getJobName() { return jobName; }
    public void setJobName(String jobName) { this.jobName = jobName; }
}
