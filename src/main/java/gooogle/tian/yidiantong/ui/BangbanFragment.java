/*
 * Shows a paged, pull-to-refresh list of Ask items from the server and opens a detail, ask or
 * search screen on tap. getList is the single loader; its refreshType is 0 for the first load, 1
 * for a pull-down refresh and 2 for the next page once the last row is visible. pageIndex and
 * isLastPage carry paging state between calls. groups is the list the adapter displays, so it is
 * changed in place and then announced with notifyDataSetChanged. The loading dialog is created in
 * onActivityCreated, which runs after onCreateView, and every getList call shows it.
 */
package gooogle.tian.yidiantong.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gooogle.tian.library.simpledialog.LightProgressDialog;
import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.adapter.AskAdapter;
import gooogle.tian.yidiantong.bean.Ask;
import gooogle.tian.yidiantong.model.AskModel;
import gooogle.tian.yidiantong.util.AppConfig;
import gooogle.tian.yidiantong.util.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BangbanFragment extends BaseFragment implements View.OnClickListener{

    AskAdapter adapter;
    private PullToRefreshListView groupsLv;
    private LinearLayout askTv;
    private ImageView search;
    /**
     * This is the list handed to AskAdapter. Replacing the reference instead of mutating it would
     * leave the adapter showing the old items.
     */
    List<Ask> groups = new ArrayList<>();
    private AlertDialog loading;
    /**
     * The 1-based number of the last page requested. It is rolled back if a next-page request
     * fails.
     */
    private int pageIndex = 1;
    /**
     * Set when a next-page load returns no items, and cleared only by a pull-down refresh.
     */
    private boolean isLastPage = false;

    PullToRefreshBase.OnLastItemVisibleListener lastRefresh = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            // After the last page, reaching the end only shows a short toast and sends no request.
            if (isLastPage) {
                Toast.makeText(mActivity, "", Toast.LENGTH_SHORT)
                        .show();
            } else {
                pageIndex++;
                getList(2, pageIndex);
            }
        }
    };
    PullToRefreshBase.OnRefreshListener<ListView> upRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Restarts paging from page 1 and allows loading more again.
            isLastPage = false;
            pageIndex = 1;
            getList(1, pageIndex);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_bangban, container, false);
        groupsLv = (PullToRefreshListView) v.findViewById(R.id.tugouLists);
        askTv = (LinearLayout) v.findViewById(R.id.askEt);
        search = (ImageView) v.findViewById(R.id.searchImg);

        adapter = new AskAdapter(getActivity(), groups);
        groupsLv.setAdapter(adapter);


        askTv.setOnClickListener(this);
        search.setOnClickListener(this);
        groupsLv.setOnRefreshListener(upRefreshListener);
        groupsLv.setOnLastItemVisibleListener(lastRefresh);
            groupsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The pull-to-refresh list puts its refresh header at position 0, so data row
                    // n arrives as position n + 1.
                    Ask ask = groups.get(position - 1);
                    Intent intent = new Intent(mActivity, BangbanDetailActivity.class);
                    intent.putExtra("id", ask.getId());
                    // The detail screen maps this type label to the server's type code.
                    intent.putExtra("type", ask.getType());
                    startActivity(intent);
                }
            });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loading = LightProgressDialog.create(mActivity, "载入中~");
        // This first load has type 0, so it replaces whatever groups holds.
        getList(0, pageIndex);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.askEt:
                Intent askIntent=new Intent(this.mActivity,TiwenActivity.class);
                startActivity(askIntent);
                break;
            case R.id.searchImg:
                Intent searchIntent=new Intent(this.mActivity,TiwenSearchActivity.class);
                startActivity(searchIntent);
                break;
            default:break;
        }
    }
    /**
     * The pageIndex parameter shadows the field. The field is reached through BangbanFragment.this
     * when a failed page must be rolled back.
     */
    private void getList(final int refreshType, int pageIndex) {
        AjaxParams params = new AjaxParams();
        params.put("page", "" + pageIndex);
        params.put("imei", AppConfig.getImei(mActivity));
        String sessin = LoginUtils.getSession(mActivity);
        params.put("sessionid", sessin);
        params.put("ver", LocationApplication.versionCode);
        FinalHttp http = new FinalHttp();
        loading.show();
        http.get("http://api.service.example:9999/index.php/comp/complist", params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loading.cancel();
                // Called in both callbacks, so the pull-down indicator stops whether the request
                // succeeds or fails.
                groupsLv.onRefreshComplete();
                if (refreshType == 2) {
                    // Undoes the increment made before a next-page request, so the next scroll to
                    // the end asks for the same page again. Example: a failure while loading page
                    // 3 sets the field back to 2, and the retry requests 3.
                    BangbanFragment.this.pageIndex = pageIndex - 1;
                }
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loading.cancel();
                groupsLv.onRefreshComplete();
                try {
                    AskModel hdModel = new AskModel();
                    List<Ask> tempgroups = hdModel.getList(t);
                    // An empty next page marks the end of the list; an empty first load or refresh
                    // does not.
                    if (refreshType == 2 && tempgroups.isEmpty()) {
                        isLastPage = true;
                    }
                    // Initial load and pull-down refresh replace the list; paging appends
                    switch (refreshType) {
                        case 0:
                        case 1:
                            groups.clear();
                            break;
                        default:
                            break;
                    }
                    groups.addAll(tempgroups);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
