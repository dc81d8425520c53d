package com.gartetor.wenhuatong.widget;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chaoxing.core.util.StringUtil;
import com.gartetor.image.loader.SSImageLoader;
import com.gartetor.image.loader.SimpleOnLoadingListener;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.util.Utils;

import java.io.File;

/**
 * Shows one picture: a picture-news page, an article cover or a library logo. The picture is
 * taken from the local cache when it is there; otherwise it is downloaded once and saved to the
 * cache under the same path the grid and the share thumbnail use.
 */
public class ImageFragment extends Fragment {

	private static final String IMAGE_URL = "imageUrl";
	private static final String ARTICLE_ID = "articleId";
	/** Host that addresses without "http" are taken on, as LibraryActivity does for logos. */
	private static final String CULTURE_HOST = "http://culture.example";

	private ImageView imageView;

	/**
	 * articleId names the article of a picture-news page, or is null for a cover or a logo. A tap
	 * on a picture-news page is handled by ImageScrollFragment's touch listener on its pager, so
	 * the picture itself stays not clickable: a clickable picture would take the touches that
	 * listener needs.
	 */
	public static ImageFragment newInstance(String imageUrl, String articleId) {
		ImageFragment imageFragment = new ImageFragment();
		Bundle argus = new Bundle();
		argus.putString(IMAGE_URL, imageUrl);
		argus.putString(ARTICLE_ID, articleId);
		imageFragment.setArguments(argus);
		return imageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageView = new ImageView(getActivity());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// A picture-news page is filled; a cover or a logo is shown whole.
		boolean isNewsPage = getArguments().getString(ARTICLE_ID) != null;
		imageView.setScaleType(isNewsPage ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String imageUrl = getArguments().getString(IMAGE_URL);
		// An article without a cover shows no picture at all.
		if (StringUtil.isEmpty(imageUrl)) {
			imageView.setVisibility(View.GONE);
			return;
		}
		showPicture(imageUrl);
	}

	/**
	 * The cache path comes from the address as the caller gave it, as ArticleGridFragment and the
	 * share thumbnail derive it; the download uses the full address.
	 */
	private void showPicture(String imageUrl) {
		final String path = ResourcePathGenerator.getLocalImagePathByUrlMd5(imageUrl);
		if (!StringUtil.isEmpty(path) && new File(path).exists()) {
			Bitmap bitmap = SSImageLoader.getInstance().loadLocalImageSync(path);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;
			}
		}
		String fullUrl = imageUrl.startsWith("http") ? imageUrl : CULTURE_HOST + imageUrl;
		SSImageLoader.getInstance().loadImage(fullUrl, new SimpleOnLoadingListener() {

			@Override
			public void onComplete(String imageUri, View view, final Bitmap loadedImage) {
				if (loadedImage == null) {
					return;
				}
				if (!StringUtil.isEmpty(path)) {
					Utils.savePNG(loadedImage, path);
				}
				// The loader may answer on any thread, and after the view is gone.
				final ImageView target = imageView;
				if (target != null) {
					target.post(new Runnable() {
						@Override
						public void run() {
							target.setImageBitmap(loadedImage);
						}
					});
				}
			}

		});
	}

	@Override
	public void onDestroyView() {
		imageView = null;
		super.onDestroyView();
	}
}
