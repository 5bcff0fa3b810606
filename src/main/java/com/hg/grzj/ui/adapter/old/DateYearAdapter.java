/*
 * Binds each string of a picker list into the picker_item row, showing the value followed by a
 * fixed unit suffix given at construction.
 */
package com.hg.grzj.ui.adapter.old;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hg.grzj.R;

import java.util.List;

public class DateYearAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String unit;

    public DateYearAdapter(List<String> data, String unit) {
        super(R.layout.picker_item, data);
        this.unit = unit;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Null entries return early, so a recycled row keeps whatever text it showed before.
        if (item == null) return;
        helper.setText(R.id.tv_picker_name, item + unit);
    }
}
