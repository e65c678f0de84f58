/*
 * Replaces ezy.ui.view.BannerView: that outside library is not served by any registry reachable
 * here. Written from its callers (shop and deal pages): one page per item, made by the view
 * factory, paged through by itself.
 */
package ezy.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BannerView<T> extends FrameLayout {
    /**
     * This interval is fixed at 3000 ms in this stub, while the real BannerView takes its interval
     * from a layout attribute; this stub also draws no indicator dots or title bar, only the bare
     * pager.
     */
    private static final long INTERVAL = 3000;
    private ViewPager mPager;
    private ViewFactory<T> mFactory;
    private List<T> mDataList = new ArrayList<>();

    private Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mDataList.size());
            postDelayed(this, INTERVAL);
        }
    };

    public interface ViewFactory<T> {
        View create(T item, int position, ViewGroup container);
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewFactory(ViewFactory<T> factory) {
        mFactory = factory;
    }

    public void setDataList(List<T> list) {
        mDataList = list;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mFactory.create(mDataList.get(position), position, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * 自动轮播，每 INTERVAL 毫秒翻一页，最后一页之后回到第一页
     */
    public void start() {
        removeCallbacks(mTurn);
        if (mDataList.size() > 1) {
            postDelayed(mTurn, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
