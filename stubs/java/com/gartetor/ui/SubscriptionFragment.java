package com.gartetor.ui;

/*
 * A plain stand-in of the subscriptions feature: the 我的订阅 title over an empty list. There is
 * no subscription server, so the list stays empty.
 */

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gartetor.R;

import java.util.ArrayList;

public class SubscriptionFragment extends Fragment {

	private ListView lvSubscriptions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.stub_subscription, container, false);
		lvSubscriptions = (ListView) view.findViewById(R.id.lvSubscriptions);
		lvSubscriptions.setEmptyView(view.findViewById(R.id.tvSubscriptionEmpty));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lvSubscriptions.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, new ArrayList<String>()));
	}
}
