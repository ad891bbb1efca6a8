/*
 * Shows the news items of one topic under a header image. getInstance stores the topic id and
 * image URL as arguments, onCreate reads them back and creates the image loader and HTTP client,
 * and onCreateView binds the adapter, loads the image and starts getList. When the server answers,
 * getList refills the zts list the adapter was built on; row taps open NewsDetailActivity and the
 * back label reports to the IZtUpdate set through setUpdate.
 */
package gooogle.tian.yidiantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.adapter.ZhuantilistAdapter;
import gooogle.tian.yidiantong.bean.ZhuantiList;
import gooogle.tian.yidiantong.model.ZhuantiListModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ZhuantlistFragment extends BaseFragment {

    String id;
    String url;
    ImageView iv;
    TextView back;
    PullToRefreshListView lv;
    ZhuantilistAdapter adapter;
    /**
     * Rows behind the adapter; getList clears and refills this same list instead of assigning a
     * new one, then notifies the adapter.
     */
    List<ZhuantiList> zts = new ArrayList<>();
    FinalBitmap fb;
    FinalHttp http;

    /**
     * Back-label callback, set only through setUpdate; the click handler calls it without a check,
     * so it must be set before the view can be clicked.
     */
    private IZtUpdate update;

    /**
     * The arguments set here are what onCreate reads, so the fragment should be built through this
     * method.
     */
    public static ZhuantlistFragment getInstance(String id, String url) {
        ZhuantlistFragment fragment = new ZhuantlistFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("id", id);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is null unless arguments were set, as getInstance does.
        Bundle recv = getArguments();
        url = recv.getString("url");
        id = recv.getString("id");
        fb = FinalBitmap.create(getActivity());
        http = new FinalHttp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_ztlist, container, false);

        iv = (ImageView) v.findViewById(R.id.imageView1);
        back = (TextView) v.findViewById(R.id.back);

        lv = (PullToRefreshListView) v.findViewById(R.id.tugouLists);
        adapter = new ZhuantilistAdapter(mActivity, zts);
        lv.setAdapter(adapter);

        fb.display(iv, url);

        // Runs on every view creation, so a recreated view fetches the list again.
        getList();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long rowId) {
                // the pull-to-refresh header occupies position 0
                Intent intent = new Intent(mActivity,
                        NewsDetailActivity.class);
                // Example: tapping the first item gives position 1, which maps to zts.get(0).
                intent.putExtra("id",
                        zts.get(position - 1).getId());
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                update.ztback();
            }
        });

        return v;
    }

    private void getList() {
        AjaxParams params = new AjaxParams();
        // String concatenation sends an unset id as the text null rather than dropping the
        // parameter.
        params.put("id", "" + id);
        params.put("ver", LocationApplication.versionCode);
        http.get(
                "http://news.example:9999/index.php/news/ztnews",
                params, new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        // Failure only delegates, so the list keeps whatever rows it already had.
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            ZhuantiListModel hdModel = new ZhuantiListModel();
                            // Parsing happens before the clear, so a parse exception leaves the
                            // previous rows in place.
                            List<ZhuantiList> tempgroups = hdModel.getList(t);
                            zts.clear();
                            zts.addAll(tempgroups);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public IZtUpdate getUpdate() {
        return update;
    }

    public void setUpdate(IZtUpdate update) {
        this.update = update;
    }
}
