/*
 * Feeds the banner ViewPager with pages built on demand. instantiateItem creates a centre-cropped
 * ImageView, starts loading the URL at that position into it and adds it to the container.
 * destroyItem removes that same view. The view itself is the page key, so isViewFromObject
 * compares by identity.
 */
package com.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valritec.R;

/**
 * One page per banner URL, each an image loaded through the ImageLoader that the screen has
 * initialised.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Context context;
	private String[] imageUrls;
	private DisplayImageOptions options;

	public ViewPagerAdapter(Context context, String[] imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
		// Loading, an empty URI and a failed load all show the same no_media drawable, and
		// downloaded images are cached on disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_media)
				.showImageForEmptyUri(R.drawable.no_media)
				.showImageOnFail(R.drawable.no_media)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The load is asynchronous, so the page is returned at once and the picture fills in
		// later.
		ImageLoader.getInstance().displayImage(imageUrls[position], imageView, options);
		// PagerAdapter requires the page to be added to the container here; destroyItem undoes it.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
