/*
 * Binds each Hudong post to a list_hudong row: author, description, formatted time, comment and
 * like counts, and a grid of the post's images through its own CPAdapter. Each tap target forwards
 * to the HditemListener with the row position, and taps in the image grid also pass the index of
 * the tapped image. The type given to the constructor decides whether the delete icon is shown: 0
 * hides it and any other value shows it.
 */
package gooogle.tian.yidiantong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.bean.Hudong;
import gooogle.tian.yidiantong.util.SodukuGridView;

import java.text.SimpleDateFormat;
import java.util.List;

public class HddongAdapter extends MyAdapter<Hudong> {
    /**
     * Receives the clicks from every row; it must be non-null before any row is tapped.
     */
    HditemListener listener;
    int type;
    /**
     * Formats month, day, hour and minute with the literal 月 and 日 in the device's default time
     * zone, with no year; for example, 5 March at 14:07 shows as 03月05日 14:07.
     */
    SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");

    /**
     * Each callback receives the position the row had when it was last bound, which is the same
     * index getItem uses.
     */
    public interface HditemListener {
        void comment(int position);

        void del(int position);

        void detail(int position);

        void share(int position);

        /**
         * position is the post's row, and imageIndex is the tapped cell in that post's image grid.
         */
        void showImage(int position, int imageIndex);

        void zan(int position);
    }

    public HddongAdapter(Context context, List<Hudong> groups, int type, HditemListener listener) {
        super(context, groups);
        this.listener = listener;
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Hudong bean = (Hudong) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.list_hudong, parent, false);
            holder = new ViewHolder();
            holder.tv1 = (TextView) convertView.findViewById(R.id.name);
            holder.iv1 = (ImageView) convertView.findViewById(R.id.img);
            holder.tv2 = (TextView) convertView.findViewById(R.id.desc);
            holder.tv4 = (TextView) convertView.findViewById(R.id.ctime);
            holder.tv5 = (TextView) convertView.findViewById(R.id.comTx);
            holder.tv6 = (TextView) convertView.findViewById(R.id.topTx);
            holder.iv2 = (ImageView) convertView.findViewById(R.id.imgDel);
            holder.sView = (SodukuGridView) convertView.findViewById(R.id.gridView1);
            holder.layout0 = (RelativeLayout) convertView.findViewById(R.id.contentLayout);
            holder.layout4 = (LinearLayout) convertView.findViewById(R.id.comLayout);
            holder.layout5 = (LinearLayout) convertView.findViewById(R.id.topLayout);
            holder.layout3 = (LinearLayout) convertView.findViewById(R.id.shareLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (this.type == 0) {
            // Visibility is set on every bind because rows are recycled.
            holder.iv2.setVisibility(View.GONE);
        } else {
            holder.iv2.setVisibility(View.VISIBLE);
        }
        holder.tv1.setText(String.valueOf(bean.getAuthor()));
        holder.tv2.setText(String.valueOf(bean.getDesc()));
        // ctime is in seconds
        String times = this.format.format(bean.getCtime() * 1000L);
        holder.tv4.setText(times);
        holder.tv5.setText(String.valueOf(bean.getComnum()));
        holder.tv6.setText(String.valueOf(bean.getZannum()));
        // A new CPAdapter, and with it a new FinalBitmap, is built on every bind, so even a
        // recycled row shows only this post's images.
        CPAdapter madapter = new CPAdapter(this.context, bean.getImgs());
        holder.sView.setAdapter(madapter);
        // Every listener is replaced on each bind, so a recycled row reports its current position
        // and not the position it was first created for.
        holder.layout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HddongAdapter.this.listener.detail(position);
            }
        });
        holder.sView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                HddongAdapter.this.listener.showImage(position, index);
            }
        });
        holder.layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HddongAdapter.this.listener.comment(position);
            }
        });
        holder.layout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HddongAdapter.this.listener.zan(position);
            }
        });
        holder.layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HddongAdapter.this.listener.share(position);
            }
        });
        // This listener is attached even when the icon is GONE; a GONE view receives no clicks, so
        // del is only reachable when type is not 0.
        holder.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HddongAdapter.this.listener.del(position);
            }
        });
        return convertView;
    }
}
