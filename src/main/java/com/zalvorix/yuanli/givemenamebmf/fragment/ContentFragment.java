/*
 * Shows one of three tab layouts chosen by an integer tab type, hands the inflated view to the
 * hosting activity, and can capture the inner container view as a bitmap. newInstance stores the
 * tab type in the arguments, onCreate reads it back, and onCreateView then inflates the layout and
 * registers it with the activity. d() must run only after the view exists, and e() returns the
 * last captured bitmap. Page start and end are reported to analytics on resume and pause.
 */
package com.zalvorix.yuanli.givemenamebmf.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import c.a.a.b.b_2;

import com.umeng.analytics.MobclickAgent;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.Utils.LogUtils;
import com.zalvorix.yuanli.givemenamebmf.base.BaseFragment;

public class ContentFragment extends BaseFragment implements b_2 {

    protected ImageView imageView;
    protected int tabType;
    private View container;
    private Bitmap snapshot;
    private ContainerCallback containerCallback;

    public View getContainer() {
        return container;
    }

    /**
     * The tab index is stored under the Integer class name as key, which onCreate reads back; a
     * fragment built without this method has no arguments, and onCreate then fails on the null
     * Bundle.
     */
    public static ContentFragment newInstance(int tabIndex) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putInt(Integer.class.getName(), tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        tabType = args.getInt(Integer.class.getName());
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity must implement ContainerCallback, otherwise this cast throws
        // ClassCastException.
        containerCallback = (ContainerCallback) getActivity();

        View view;
        // 1 inflates fragment_givename, 2 fragment_exname, and 3 or any other value fragment_mine;
        // for example a tab type of 0 still shows fragment_mine.
        switch (tabType) {
            case 1:
                view = inflater.inflate(R.layout.fragment_givename, container, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.fragment_exname, container, false);
                break;
            case 3:
                view = inflater.inflate(R.layout.fragment_mine, container, false);
                break;
            default:
                view = inflater.inflate(R.layout.fragment_mine, container, false);
                break;
        }
        // Each of these layouts needs a view with id container, or this field stays null and d()
        // fails when it posts.
        this.container = view.findViewById(R.id.container);
        // The callback receives the whole inflated view, not the inner container found above.
        containerCallback.setContainerView(view);
        return view;
    }

    public static final String CLOSE_TAG="Close";
    public static final String QU_MING_TAG="QuMing";
    public static final String JIE_MING_TAG="JieMing";
    public static final String WO_DE_TAG="WoDe";
    public interface ContainerCallback {
        void setContainerView(View container);
    }

    // Draws the container into a bitmap on the UI thread, which owns the view
    @Override
    public void d() {
        container.post(new Runnable() {
            @Override
            public void run() {
                // The container must be laid out with nonzero width and height by the time this
                // runs, since createBitmap rejects zero sizes.
                final Bitmap bitmap= Bitmap.createBitmap(container.getWidth(),container.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas=new Canvas(bitmap);
                try {
                    container.draw(canvas);
                }catch (Exception e){
                    LogUtils.error(e.toString());
                }
                snapshot=bitmap;
            }
        });
    }

    /**
     * Returns null until the first d() has drawn, and the previous snapshot while a new one waits
     * to be drawn.
     */
    @Override
    public Bitmap e() {
        return snapshot;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the two calls bracket the
        // time the page is shown.
        MobclickAgent.onPageStart("ContentFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ContentFragment");
    }
}
