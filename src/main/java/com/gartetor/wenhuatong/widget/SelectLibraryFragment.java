/*
 * Shows a searchable list of named items sorted by uppercase pinyin, with a letter sidebar that
 * jumps to the first item of a letter. The host activity must implement SelectLibraryHelper, which
 * supplies the adapter and handles refreshes and item clicks. The adapter keeps an unfiltered
 * saved copy and a shown copy. Each search rebuilds the shown copy and the sidebar from the saved
 * one. add and clear are posted to the list view, so they run on the UI thread even when called
 * from other threads. They need onViewCreated to have run first.
 */
package com.gartetor.wenhuatong.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.core.util.StrictModeUtil;
import com.gartetor.util.PinYinUtil;
import com.gartetor.wenhuatong.R;
import com.gartetor.wenhuatong.document.NamedInfo;
import com.gartetor.widget.PullToRefreshListView;
import com.gartetor.widget.SchoolLettersLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectLibraryFragment extends ListFragment 
		implements AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener,
		SchoolLettersLinearLayout.ScrollListener, TextView.OnEditorActionListener, TextWatcher, View.OnClickListener {

	private SelectLibraryHelper helper;
	private SchoolLettersLinearLayout llLetters;
	
	public interface SelectLibraryHelper {

		public abstract void onRefresh();
		public abstract void onItemClick(View v, int position);
		public AbstractSelectLibraryAdapter<? extends NamedInfo> newAdapter();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The host activity is cast to the helper, so it must implement SelectLibraryHelper.
		helper = (SelectLibraryHelper) activity;
		if(helper==null) {
			throw new RuntimeException("activity must impelement SelectLibraryHelper");
		}
	}
	
	private PullToRefreshListView listView; 
	private AbstractSelectLibraryAdapter<? extends NamedInfo> adapter ;

	private View pbWait;

	private EditText etKeyword;

	private ImageView btnSearch;

	private ImageView btnClear;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.select_library, container, false);
		
		TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
		// The arguments Bundle must be set before the view is created, with the title under
		// "corpName".
		tvTitle.setText(getArguments().getString("corpName"));
		ImageView btnDone = (ImageView)view.findViewById(R.id.btnDone);
		// setBackground exists only from Jelly Bean on, so older releases use the deprecated call.
		if (StrictModeUtil.hasJellyBean()) {
			btnDone.setBackground(null);
		} else {
			btnDone.setBackgroundDrawable(null);
		}
		btnDone.setImageResource(R.drawable.btn_done);
		btnDone.setOnClickListener(this);
		
		pbWait = view.findViewById(R.id.pbWait);
		
		etKeyword = (EditText)view.findViewById(R.id.etKeyword);
		
		btnSearch = (ImageView)view.findViewById(R.id.btnSearch);
		btnClear = (ImageView)view.findViewById(R.id.btnClear);
		llLetters = (SchoolLettersLinearLayout)view.findViewById(R.id.llLetters);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The layout's list must be a PullToRefreshListView, or this cast fails.
		listView = (PullToRefreshListView)getListView();
		listView.addRefreshHeaderView();
		
		adapter = helper.newAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);

		etKeyword.setOnEditorActionListener(this);
		etKeyword.addTextChangedListener(this);
		btnClear.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		
		llLetters.setScrollListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions include header rows, so the header count is removed first. With one
		// refresh header, a click at position 3 reports item 2.
		position = position - listView.getHeaderViewsCount();
		helper.onItemClick(view, position);
	}

	@Override
	public void onRefresh() {
		helper.onRefresh();
	}
	
	public static SelectLibraryFragment newInstance() {
		return new SelectLibraryFragment();
	}

	@Override
	public void scroll2Char(char c) {
		// Scrolls to the first shown row whose pinyin starts with c. If nothing matches, the list
		// does not move.
		ArrayList<String> pinyins = adapter.getPinyins();
		for(int i=0;i<pinyins.size();i++) {
			if(c == pinyins.get(i).charAt(0)) {
				listView.setSelection(listView.getHeaderViewsCount() + i);
				break;
			}
		}
	}

	public void hidePbWait() {
		pbWait.setVisibility(View.GONE);
		if(listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}
	
	/**
	 * This is an inner class, so it uses the fragment's listView and llLetters. Subclasses supply
	 * getView.
	 */
	public abstract class AbstractSelectLibraryAdapter<T extends NamedInfo> extends BaseAdapter 
	{
		/**
		 * namedInfos and pinyins hold the shown rows, index for index. savedInfos and savedpinyins
		 * hold every added item, in the same paired way.
		 */
		protected ArrayList<T> namedInfos = new ArrayList<T>();	
		private ArrayList<T> savedInfos = new ArrayList<T>();
		private ArrayList<String> pinyins = new ArrayList<String>();
		private ArrayList<String> savedpinyins = new ArrayList<String>();
		
		public void clear() {
			// Posting runs the reset on the UI thread, after any adds queued earlier.
			listView.post(new Runnable() {

				@Override
				public void run() {
					namedInfos.clear();
					pinyins.clear();
					savedpinyins.clear();
					savedInfos.clear();
					notifyDataSetChanged();
					llLetters.removeAllViews();
				}
			});
		}  
		
		public void add(final T info) {
			
			listView.post(new Runnable() {

				@Override
				public void run() {
					addInfo(info);
				}
			});
		}
		
		private void addInfo(T info) {
			// Items whose pinyin is empty are dropped, so they are neither shown nor found by a
			// search.
			String pinyin = PinYinUtil.getPinYin(info.getName()).toUpperCase();
			if("".equals(pinyin)) return;
			
			// A letter button is added for every item while the sidebar is enabled, not only for
			// new letters.
			if (isShowPinyin) {
				char firstLetter = pinyin.charAt(0);
				addChars2LLletter(firstLetter);
			}
			
			// Inserts before the first strictly greater key, so equal keys keep their arrival
			// order. The saved lists are placed by their own keys, since a search may have left
			// fewer rows shown.
			int saved = 0;
			while (saved < savedpinyins.size() && pinyin.compareTo(savedpinyins.get(saved)) >= 0) {
				saved++;
			}
			savedInfos.add(saved, info);
			savedpinyins.add(saved, pinyin);
			// The item goes before the first shown key that is strictly greater. Adding "BEI" to
			// shown keys "AN" and "CHENG" puts it at index 1.
			for (int i = 0; i < pinyins.size(); i++) {
				String p = pinyins.get(i) ;
				
				int order = pinyin.compareTo(p);
				if (order < 0) {
					namedInfos.add(i, info) ;
					pinyins.add(i, pinyin) ;
					notifyDataSetChanged() ;
					return ;
				}
			}
			
			// No greater key was found, so the item goes at the end.
			pinyins.add(pinyin) ;
			namedInfos.add(info) ;
			notifyDataSetChanged() ;
			
		}
		
		private void addChars2LLletter(char c){
			llLetters.addLetterBtn(c);
		}

		public ArrayList<String> getPinyins() {
			return pinyins;
		}

		@Override
		public int getCount() {
			return namedInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return namedInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * An item matches if its name contains the keyword, or its uppercase pinyin or pinyin
		 * initials contain the uppercase keyword. An empty keyword matches every item, which
		 * brings back the full list.
		 */
		public void doSearch(String keyword) {
			List<T> tmpList = new ArrayList<T>();
			List<String> tmpPinyin = new ArrayList<String>();
			for(int i=0;i<savedInfos.size();i++) {
				String chineseName = savedInfos.get(i).getName();
				boolean m1 = chineseName.contains(keyword);
				boolean m2 = savedpinyins.size()>0?savedpinyins.get(i).contains(keyword.toUpperCase()):false;
				boolean m3 = PinYinUtil.getPinYinHeadChar(chineseName).toUpperCase().contains(keyword.toUpperCase());
				
				if(m1 || m2 || m3) {
					tmpList.add(savedInfos.get(i));
					if(savedpinyins.size()>0)
						tmpPinyin.add(savedpinyins.get(i));
				}
				
			}
			namedInfos.clear();
			namedInfos.addAll(tmpList);
			pinyins.clear();
			pinyins.addAll(tmpPinyin);
			// The sidebar is rebuilt from the results whether or not pinyin display is enabled.
			llLetters.removeAllViews();
			for(String s : tmpPinyin) {
				llLetters.addLetterBtn(s.charAt(0));
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Each listed IME action falls through to the same search; any other action does nothing.
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
		case EditorInfo.IME_ACTION_GO:
		case EditorInfo.IME_ACTION_NEXT:
		case EditorInfo.IME_ACTION_UNSPECIFIED:
		case EditorInfo.IME_ACTION_SEND:
		case EditorInfo.IME_ACTION_SEARCH: // search
			String keyword = etKeyword.getText().toString();
			adapter.doSearch(keyword);
			hideSoftInputMethod(v);
		default:
			break;
		}
		
		// Returning false lets the editor also perform its default handling of the action.
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Searches on every edit. Clearing the box therefore restores the full list.
		adapter.doSearch(s.toString());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnSearch) {
			adapter.doSearch(etKeyword.getText().toString());
			hideSoftInputMethod(v);
		} else if (id == R.id.btnClear) {
			// Setting empty text starts afterTextChanged, which shows every item again.
			etKeyword.setText("");
		} else if (id == R.id.btnDone) {
			getActivity().onBackPressed();
		}
	}

	private void hideSoftInputMethod(View v) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * This is false until setShowPinyin is called, so items added earlier create no letter
	 * buttons.
	 */
	private boolean isShowPinyin;
	/**
	 * Uses llLetters, so this must be called after onCreateView.
	 */
	public void setShowPinyin(boolean isShow) {
		if (isShow) {
			llLetters.setVisibility(View.VISIBLE);
		} else {
			llLetters.setVisibility(View.GONE);
		}
		this.isShowPinyin = isShow;
	}
}
