/*
 * Wraps one production-progress response. It holds a ProductionProgressData header with a day
 * count and start time, and a list of ProductionProgressItem rows with per-section completed and
 * designed amounts. The getters return the stored references.
 */
package com.selrelin.jiading.model.manage;

import java.util.List;

//生产进度的bean类

public class ProductionProgress {
    private ProductionProgressData date;
    private List<ProductionProgressItem> result;

    public ProductionProgressData getDate() {
        return date;
    }

    public void setDate(ProductionProgressData date) {
        this.date = date;
    }

    public List<ProductionProgressItem> getResult() {
        return result;
    }

    public void setResult(List<ProductionProgressItem> result) {
        this.result = result;
    }
}
