/*
 * Binds an array of print plugins to list rows and shows at most the first four. Each row gets the
 * plugin's name, maker, icon and a state badge. The badge's background is the next-action icon,
 * and its text marks disabled or ready plugins. The array is kept as given, so the activity builds
 * a new adapter to show changes.
 */
package com.selrelin.jiading.ui.activity.print;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hp.mss.hpprint.model.PrintPlugin;
import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

public class PrintPluginAdapter extends BaseAdapter {

    Context context;
    PrintPlugin[] plugins;
    private LayoutInflater inflater;

    public PrintPluginAdapter(Context context, PrintPlugin[] listData) {
        this.context = context;
        plugins = listData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Limits the list to four rows: with six plugins, only indexes 0 to 3 are shown or can be
        // tapped.
        if (plugins.length > 4) {
            return 4;
        } else {
            return plugins.length;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return plugins[i];
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Inflates a new row on each call instead of reusing the passed view, so no content
        // carries over from another row.
        view = inflater.inflate(R.layout.item_print_plugin_service, null);
        ((TextView) view.findViewById(R.id.plugin_name)).setText(plugins[i].getName());
        ((TextView) view.findViewById(R.id.plugin_maker_name)).setText(plugins[i].getMaker());
        ((ImageView) view.findViewById(R.id.print_service_plugin_id)).setBackgroundResource(plugins[i].getIcon());
        TextView states = view.findViewById(R.id.plugin_state);
        states.setBackgroundResource(plugins[i].getNextActionIcon());
        // Only DISABLED and READY set the badge text; any other status keeps the layout's own
        // text.
        if (plugins[i].getStatus().equals(PrintPlugin.PluginStatus.DISABLED)) {
            states.setText(ToolUtils.getStringRes(context,R.string.do_not_start));
        } else if (plugins[i].getStatus().equals(PrintPlugin.PluginStatus.READY)) {
            states.setText(ToolUtils.getStringRes(context,R.string.has_started));
        }
        return view;
    }
}
