/*
 * Displays one full-screen image of an intro sequence. On the page at position 6 it also offers
 * buttons to register or to go straight to the main screen. getInstance stores the image resource
 * and position in the fragment's arguments, onCreate reads them back, and onCreateView uses them
 * to set the image and the button visibility.
 */
package gooogle.tian.yidiantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import gooogle.tian.sanxiayidiantong.R;

public class FirstImgFragment extends Fragment{
    int img,pos;
    ImageView iv;
    Button btn1,btn2;
    /**
     * Passing values through arguments rather than a constructor lets the platform restore them
     * when it recreates the fragment.
     */
    public static FirstImgFragment getInstance(int img, int pos) {
        FirstImgFragment f = new FirstImgFragment();
        Bundle recv = new Bundle();
        recv.putInt("img", img);
        recv.putInt("pos", pos);
        f.setArguments(recv);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle recv = getArguments();
        img = recv.getInt("img");
        pos=recv.getInt("pos");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_firstimg, container, false);
        iv=(ImageView)v.findViewById(R.id.imageView1);
        iv.setImageResource(img);
        btn1=(Button)v.findViewById(R.id.button1);
        btn2=(Button)v.findViewById(R.id.button2);
        // Only the last intro page shows the register / enter buttons
        if(pos==6) {
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.VISIBLE);
        }else {
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
        }
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners recheck pos, so they act only on page 6 even though the buttons
                // exist on every page.
                if(pos==6){
                    Intent i=new Intent(getActivity(),RegActivity.class);
                    // RegActivity receives first=true. The host activity is finished so that
                    // pressing back does not lead into the intro again.
                    i.putExtra("first",true);
                    startActivity(i);
                    getActivity().finish();
                }
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pos==6){
                    Intent i=new Intent(getActivity(),MainActivity.class);
                    startActivity(i);
                    getActivity().finish();
                }
            }
        });
        return v;
    }
}
