/*
 * Hosts two child fragments inside its own layout: a picture carousel in the fragmentImage
 * container and an article grid in the fragmentList container, both held by the child fragment
 * manager. In onActivityCreated it reads any saved child states from the bundle, then looks each
 * child up by tag and builds and adds one only when the manager holds none, giving a new one its
 * saved state first. onSaveInstanceState writes each child's state back under its own key. The fm
 * field is set in onActivityCreated, and the init methods and onSaveInstanceState rely on it.
 */
package com.gartetor.wenhuatong.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartetor.util.L;
import com.gartetor.wenhuatong.R;

public class HomeFragment extends Fragment {
	private static final String TAG = HomeFragment.class.getSimpleName();

	private Fragment homeImageFragment;
	private Fragment homeListFragment;

	private static final String KEY_LIST_STATE = "listState";
	private static final String KEY_IMAGE_STATE = "imageState";
	/**
	 * Child states read from the restore bundle; they are used only if a child has to be created
	 * anew.
	 */
	private Fragment.SavedState listFragmentSavedState;
	private Fragment.SavedState imageFragmentSavedState;

	private FragmentManager fm;

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		L.i(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// The bundle is null on first creation; each key is read on its own, so one missing state
		// leaves the other intact.
		if (savedInstanceState != null) {
			if (savedInstanceState.getParcelable(KEY_LIST_STATE) != null) {
				listFragmentSavedState = savedInstanceState.getParcelable(KEY_LIST_STATE);
			}
			if (savedInstanceState.getParcelable(KEY_IMAGE_STATE) != null) {
				imageFragmentSavedState = savedInstanceState.getParcelable(KEY_IMAGE_STATE);
			}
		}

		fm = getChildFragmentManager();
		String homeTag = "imgHome";
		// The image child is set up before the list child; each init commits its own transaction.
		initImageFragment(homeTag);
		String homeListFragmentTag = "mylistHome";
		initListFragment(homeListFragmentTag);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the keys that onActivityCreated reads back.
		outState.putParcelable(KEY_LIST_STATE, fm.saveFragmentInstanceState(homeListFragment));
		outState.putParcelable(KEY_IMAGE_STATE, fm.saveFragmentInstanceState(homeImageFragment));
	}

	@Override
	public void onAttach(Activity activity) {
		L.i(TAG, "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		L.i(TAG, "onDetach");
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment, container, false);
		return view;
	}

	private void initListFragment(String homeListFragmentTag) {
		// A child the manager already holds (restored, or kept while this view was rebuilt) stays.
		homeListFragment = fm.findFragmentByTag(homeListFragmentTag);
		if (homeListFragment != null) {
			return;
		}
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		homeListFragment = ArticleGridFragment.newInstance("首页", "", "", 0,
				10, true);

		// setInitialSavedState has to come before add, while the new fragment is not yet active.
		if (listFragmentSavedState != null) {
			homeListFragment.setInitialSavedState(listFragmentSavedState);
		}

		// The tag added here is what findFragmentByTag matches on the next call, so a second copy
		// is not added.
		fragmentTransaction.add(R.id.fragmentList, homeListFragment, homeListFragmentTag);
		fragmentTransaction.commit();
	}

	private void initImageFragment(String homeImageFragmentTag) {
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		homeImageFragment = fm.findFragmentByTag(homeImageFragmentTag);
		if (homeImageFragment != null) {
			return;
		}

		// A new ImageScrollFragment is created only when the manager holds none. Any saved state is
		// applied before it is added.
		homeImageFragment = new ImageScrollFragment();
		if (imageFragmentSavedState != null) {
			homeImageFragment.setInitialSavedState(imageFragmentSavedState);
		}

		fragmentTransaction.add(R.id.fragmentImage, homeImageFragment, homeImageFragmentTag);
		fragmentTransaction.commit();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
