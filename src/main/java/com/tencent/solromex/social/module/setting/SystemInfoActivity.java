/*
 * Shows a read-only list of system details as title and content rows. onCreate builds the rows
 * from the client version and build info, the resource version, timestamps and branch, and the
 * channel id. InfoAdapter then renders each row into the system_info_item layout for the ListView.
 * onCreate also hides the R.id.just_for_test container. The other bound buttons and text views are
 * assigned by the view binder but not used in this class.
 */
package com.tencent.solromex.social.module.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.module.base.TitleBarActivity;
import com.tencent.solromex.social.module.resource.ResourceUpdateManager;
import com.tencent.msdk.pf.WGPfManager;
import com.zennoren.lib.utils.TimeUtils;

import java.util.ArrayList;

public class SystemInfoActivity extends TitleBarActivity {

    /**
     * Holds one row: getView puts title into R.id.title and content into R.id.content. Both fields
     * are public and can be changed.
     */
    public static class InfoItem {
        public String title;
        public String content ;

        public InfoItem(String title, String content) {
            this.title = title;
            this.content = content;
        }

    }

    /**
     * This is a non-static inner class because getView calls the activity's getLayoutInflater().
     */
    public class InfoAdapter extends BaseAdapter {

        /**
         * Starts as an empty list, so passing null to the constructor leaves getCount at 0 instead
         * of throwing.
         */
        private ArrayList<InfoItem> items = new ArrayList<InfoItem>();
        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public InfoAdapter(ArrayList<InfoItem> datas) {
            // A non-null list is kept by reference rather than copied, so later changes to it show
            // up in the adapter.
            if (datas != null) {
                items = datas;
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public InfoItem getItemAt(int p) {
            return items.get(p);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View child = convertView;

            // Reuses a recycled row when the ListView passes one and inflates only when there is
            // none. Inflating with a null parent means the root layout parameters of
            // system_info_item are not applied.
            if (child == null)
                child = getLayoutInflater().inflate(R.layout.system_info_item, null);

            InfoItem item = getItemAt(position);

            // Looked up on every call. A recycled row still has these children because all rows
            // come from the same layout.
            TextView title = (TextView) child.findViewById(R.id.title);
            TextView content = (TextView) child.findViewById(R.id.content);

            title.setText(item.title);
            content.setText(item.content);
            
            return child;
        }
    }

    @Bind(R.id.listview)
    ListView listView;

    @Bind(R.id.just_for_test)
    View debugViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // listView and debugViewContainer must hold their bound views by the time they are used
        // below, otherwise those calls throw a NullPointerException.
        setContentView(R.layout.layout_system_info);

        ArrayList<InfoItem> items = new ArrayList<InfoItem>();

        // Produces the client version followed by the build info in parentheses. For example,
        // getters returning 1.0.0 and abc give 1.0.0(abc).
        items.add(new InfoItem("App", GlobalConstants.getClientVersionWithVersionCode() + "(" + GlobalConstants.getRdmBuildInfo() + ")"));
        
        items.add(new InfoItem("TclsVersion", ResourceUpdateManager.getCurResVersion()));
        // The stored value is scaled by 1000 before formatting. The L suffix makes the product a
        // long, so 1500000000 becomes 1500000000000 instead of overflowing int.
        items.add(new InfoItem("TclsTime", TimeUtils.formatDateStringForCommonList(ResourceUpdateManager.getApolloResTimestamp() * 1000L)));
        items.add(new InfoItem("InnerDesignTime", TimeUtils.formatDateStringForCommonList(ResourceUpdateManager.getInnerResTimestamp() * 1000L)));
        items.add(new InfoItem("InnerTclsResTime", TimeUtils.formatDateStringForCommonList(ResourceUpdateManager.getInnerTclsTimestamp() * 1000L)));
        items.add(new InfoItem("InnerResBranch", ResourceUpdateManager.getInnerResBranchName()));

        items.add(new InfoItem("CId", WGPfManager.getInstance().getChannelId()));

        InfoAdapter adapter = new InfoAdapter(items);

        listView.setAdapter(adapter);

        // Runs on every creation, so the R.id.just_for_test container and everything inside it are
        // always hidden on this screen.
        hideDebugView();

    }

    public static String emptyText = "";

    private void hideDebugView(){
        debugViewContainer.setVisibility(View.GONE);
    }

    @Override
    protected void initTitleBar() {
        // Sets the title shown in the title bar provided by TitleBarActivity.
        getTitleBar(true).setTitle("系统信息");
    }

    /**
     * These fields are package-private rather than private so the view binder in the same package
     * can assign them directly.
     */
    @Bind({R.id.user_id_input})
    TextView userIdTxt;
    @Bind({R.id.user_open_id})
    TextView userOpenIdTxt;
    @Bind({R.id.user_token})
    TextView userTokenTxt;

    @Bind({R.id.current_server_type})
    TextView currentServerType;
    @Bind({R.id.serverselect_button})
    Button serverSelectBtn;

    @Bind({R.id.logout_button})
    Button logoutButton;

    @Bind({R.id.get_mta_mid})
    Button getMtaMidButton;

    @Bind({R.id.open_trace_logger})
    Button openTraceLoggerButton;

    @Bind({R.id.switch_trace_logger_enable})
    Button switchTracnableButton;

    @Bind({R.id.download_start})
    Button startDownload;

    @Bind({R.id.enable_room_resume})
    Button enableRoomResume;

    @Bind({R.id.download_pause})
    Button pauseDownload;

    @Bind({R.id.download_progress_txt})
    TextView downloadProgressTxt;
    @Bind({R.id.download_progress_view})
    ProgressBar downloadProgress;


    @Bind({R.id.switch_webgame_load_mode})
    Button switchWebgameLoadMode;
    @Bind({R.id.webgame_load_mode_text})
    TextView webGameLoadModeTextView;
}
