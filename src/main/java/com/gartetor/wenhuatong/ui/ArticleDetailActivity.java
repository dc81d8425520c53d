/*
 * Shows the details of one culture article. The host activity puts a single detail fragment into
 * its content area and passes on the article id, back-button label and from-home flag from its
 * intent. The fragment either restores the parcelled article from saved state or starts a load
 * task with the id. The task hands the article to onUpdateProgress, which stores it and builds the
 * label rows, while onPostExecute only marks loading as done. The stored article is shared state
 * that the navigation, host-unit and share handlers read, and the navigation and host-unit
 * handlers and the share bean each check it for null first.
 */
package com.gartetor.wenhuatong.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoxing.core.DefaultFragmentActivity;
import com.chaoxing.core.util.StringUtil;
import com.chaoxing.share.ShareListener;
import com.chaoxing.share.SharePopupWindow;
import com.chaoxing.share.document.ShareBean;
import com.gartetor.image.loader.SSImageLoader;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.util.BitmapUtil;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.L;
import com.gartetor.util.ToastManager;
import com.gartetor.weixin.WxClientApi;
import com.gartetor.wenhuatong.R;
import com.gartetor.wenhuatong.WenHuaTongInterface;
import com.gartetor.wenhuatong.document.ArticleDetailNewsInfo;
import com.gartetor.wenhuatong.document.CorpInfo;
import com.gartetor.wenhuatong.logic.ArticleDetailInfoLoadTask;
import com.gartetor.wenhuatong.widget.ImageFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文化信息详情页
 */
public class ArticleDetailActivity extends DefaultFragmentActivity {

    /**
     * Also used as the log tag by the nested fragment's log calls.
     */
    public static final String TAG = ArticleDetailActivity.class
            .getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        String articleTag = "article";
        // On a first launch no fragment carries the tag, so one is created with arguments copied
        // from the intent; when the activity is recreated the fragment manager has already
        // restored the tagged fragment, which is put back with replace instead of building a
        // second one.
        Fragment articleDetailFragment = fm.findFragmentByTag(articleTag);
        if (articleDetailFragment == null) {
            articleDetailFragment = new ArticleDetailInfoFragment();
            Bundle args = new Bundle();
            args.putString(ArticleDetailInfoFragment.ARTICEL_ID, getIntent().getStringExtra(ArticleDetailInfoFragment.ARTICEL_ID));
            args.putString(ArticleDetailInfoFragment.BACK_NAME, getIntent().getStringExtra(ArticleDetailInfoFragment.BACK_NAME));
            // IS_FROM_HOME defaults to true when the intent omits it, and addLabelText2View reads
            // the same default, so host units show unless a caller passes false.
            args.putBoolean(ArticleDetailInfoFragment.IS_FROM_HOME, getIntent().getBooleanExtra(ArticleDetailInfoFragment.IS_FROM_HOME, true));
            articleDetailFragment.setArguments(args);
            fm.beginTransaction()
                    .add(android.R.id.content, articleDetailFragment, articleTag)
                    .commit();
        } else {
            fm.beginTransaction()
                    .replace(android.R.id.content, articleDetailFragment, articleTag)
                    .commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this activity slides out to the right while the one beneath
        // it holds still.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    /***
     * 定义文化信息详情的Fragment
     */
    public static class ArticleDetailInfoFragment extends Fragment
            implements AsyncTaskListener, View.OnClickListener {

        /**
         * Bundle key under which the loaded article is parcelled across recreation, letting
         * onActivityCreated skip reloading.
         */
        private static final String KEY_DATA = "data";
        private TextView tvArticleTitle;
        private RelativeLayout rlPbWait;
        private TextView tvCenter;
        private ImageView ivCenter;
        private ArticleDetailInfoLoadTask loadTask;
        private LinearLayout detailLayout;
        /**
         * Set only from the task's progress value or from saved state and null until then, which
         * the navigation and host-unit handlers and the share bean test before use.
         */
        private ArticleDetailNewsInfo curArticleDetailNewsInfo;
        /**
         * Splits the navigation click's no-data case: with this true the load ended without an
         * article, so a no-network toast replaces the loading toast.
         */
        public boolean loadFinished = false;
        private Button btnBack;
        public static final String ARTICEL_ID = "artcleId";
        public static final String BACK_NAME = "backName";
        public static final String IS_FROM_HOME = "isFromHome";//判断是否从首页进入详情页，用于详情页中部分字段的在不同地方显示的区分

        private ImageView ivNavigation;

        private ImageView ivShare;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.activity_article_detail, container, false);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTitle.setText("文化信息");
            ivNavigation = (ImageView) view.findViewById(R.id.btnDone);
            ivNavigation.setImageResource(R.drawable.btn_navigation);
            ivNavigation.setOnClickListener(this);
            btnBack = (Button) view.findViewById(R.id.btnBack);
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setText(getArguments().getString(BACK_NAME));
            btnBack.setOnClickListener(this);
            tvArticleTitle = (TextView) view.findViewById(R.id.tvArticleTitle);
            rlPbWait = (RelativeLayout) view.findViewById(R.id.rlPbWait);
            ivCenter = (ImageView) rlPbWait.findViewById(R.id.ivLoad);
            tvCenter = (TextView) rlPbWait.findViewById(R.id.tvLoad);
            detailLayout = (LinearLayout) view.findViewById(R.id.detailLayout);
            ivShare = (ImageView) view.findViewById(R.id.rss_read_share);
            ivShare.setOnClickListener(this);
            return view;

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Both a saved bundle and a parcel under KEY_DATA are needed; a bundle saved before
            // any article arrived holds no parcel and falls through to a fresh load.
            if (savedInstanceState != null && savedInstanceState.getParcelable(KEY_DATA) != null) {
                L.i(TAG, "onActivityCreated savedInstanceState");
                curArticleDetailNewsInfo = savedInstanceState.getParcelable(KEY_DATA);
                initDataViews(curArticleDetailNewsInfo);
            } else {
                L.i(TAG, "onActivityCreated loadData");
                loadData();
            }

        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            if (curArticleDetailNewsInfo != null) {
                L.i(TAG, "onSaveInstanceState");
                outState.putParcelable(KEY_DATA, curArticleDetailNewsInfo);
            }
        }

        /**
         * Cancels any earlier task before starting a new one, so only the latest task has this
         * fragment as its listener; the article id comes from the fragment arguments.
         */
        private void loadData() {
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }
            loadTask = new ArticleDetailInfoLoadTask();
            loadTask.setAsyncTaskListener(this);
            loadTask.execute(getArguments().getString(ARTICEL_ID));
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public void onPostExecute(Object result) {
            //不论加载是否成功 都设为true
            loadFinished = true;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Clears the task's reference to this fragment once the views are gone, since
            // onUpdateProgress posts through getView, which returns null after the view is
            // destroyed.
            if (loadTask != null) {
                loadTask.setAsyncTaskListener(null);
            }
        }

        @Override
        public void onUpdateProgress(Object progress) {
            final ArticleDetailNewsInfo newsInfo = (ArticleDetailNewsInfo) progress;
            // A null progress value means the task found no article: the wait panel switches to
            // the no-information picture and text, and no rows are built.
            if (newsInfo == null) {
                showPbWait();
            } else {
                // Stored before the post, so clicks and saved state see the article even before
                // its rows appear.
                curArticleDetailNewsInfo = newsInfo;
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        initDataViews(newsInfo);
                    }
                });
            }
        }

        private String dealString(String string) {
            // Text that StringUtil reports as empty becomes the placeholder 未知, which
            // addLabelTextView then treats as a signal to skip the row; other text is trimmed.
            return StringUtil.isEmpty(string) ? "未知" : string.trim();
        }

        private void showPicture(String coverUrl) {
            // Uses the activity's fragment manager, so the image fragment lives in the activity's
            // flPicture container rather than as a child of this fragment.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // The cover URL doubles as the fragment tag; a cover restored with the activity stays.
            if (fm.findFragmentByTag(coverUrl) != null) {
                return;
            }
            ImageFragment infoImage = ImageFragment.newInstance(coverUrl, null);
            fm.beginTransaction().add(R.id.flPicture, infoImage, coverUrl).commit();
        }

        @Override
        public void startActivity(Intent intent) {
            super.startActivity(intent);
            // Every activity started from this fragment slides in from the right, matching the
            // slide-out in the host's finish.
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.hold);
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onClick(View v) {
            if (v.equals(btnBack)) {
                getActivity().finish();
            } else if (v.equals(ivNavigation)) {
                if (curArticleDetailNewsInfo != null) {
                    // The coordinate is read as latitude then longitude separated by a comma, e.g.
                    // "30.5,114.3" gives latitude 30.5 and longitude 114.3; the article's address
                    // becomes the map entry's name.
                    String coordinate = curArticleDetailNewsInfo.getActcoordinate();
                    if (!StringUtil.isEmpty(coordinate)) {
                        try {
                            Intent intent = new Intent(getActivity(), LibraryMapActivity.class);
                            CorpInfo corpInfo = new CorpInfo();
                            corpInfo.setName(curArticleDetailNewsInfo.getActaddress());
                            String[] nates = StringUtil.split(coordinate, ",");
                            corpInfo.setCorpid(curArticleDetailNewsInfo.getCorpid());
                            corpInfo.setLatitude(Double.parseDouble(nates[0]));
                            corpInfo.setLongitude(Double.parseDouble(nates[1]));
                            intent.putExtra("corp_info", corpInfo);
                            startActivity(intent);

                        } catch (Exception e) {
                            // Any exception while splitting or parsing the coordinate, such as a
                            // missing second part or non-numeric text, falls back to the first
                            // host unit.
                            e.printStackTrace();
                            useCorpInfo2MapActivity();
                        }
                    } else {
                        useCorpInfo2MapActivity();
                    }
                } else {
                    if (loadFinished) {
                        ToastManager.showNoNetWorkMessage(getActivity());
                    } else {
                        ToastManager.showTextToast(getActivity(), "正在加载位置信息...");
                    }
                }
            } else if (v.equals(ivShare)) {
                toShare();
            } else {
                L.assertShouldNotBeExed();
            }
        }

        private void useCorpInfo2MapActivity() {
            // Reached only with a non-null article; only the first host unit is sent to the map,
            // and an empty list gives a toast instead.
            if (curArticleDetailNewsInfo.getCorpInfos().size() > 0) {
                Intent intent = new Intent(getActivity(), LibraryMapActivity.class);
                intent.putExtra("corp_info", curArticleDetailNewsInfo.getCorpInfos().get(0));
                startActivity(intent);
            } else {
                ToastManager.showTextToast(getActivity(), "无主办单位信息，无法定位");
            }
        }


        /**
         * Hides the wait panel, then appends one row per described field: fieldDesc maps a field
         * key to its label and getFieldData supplies the value, with a list shown as host-unit
         * names and a string as text. Null values and other types are skipped, and the fixed
         * default rows are used only when there are no descriptions. Rows are appended, so each
         * call adds to whatever detailLayout already holds.
         */
        final void initDataViews(final ArticleDetailNewsInfo newsInfo) {
            hidePbWait();
            HashMap<String, String> fieldDesc = newsInfo.getFieldDesc();
            if (fieldDesc != null) {
                for (Map.Entry<String, String> fieldEntry : fieldDesc.entrySet()) {
                    Object data = newsInfo.getFieldData(fieldEntry.getKey());
                    if (data != null) {
                        if (data instanceof List) {
                            addLabelText2View(fieldEntry.getValue() + "：", (List<CorpInfo>) data);
                        } else if (data instanceof String) {
                            addLabelTextView(fieldEntry.getValue() + "：", (String) data);
                        }
                    }
                }
            } else {
                //没有字段描述时显示默认字段
                addLabelTextView("时间：", dealString(newsInfo.getActtime()));
                addLabelTextView("地点：", dealString(newsInfo.getActaddress()));
                addLabelText2View("主办：", newsInfo.getCorpInfos());
                addLabelTextView("主讲：", dealString(newsInfo.getActperson()));
                addLabelTextView("简介：", dealString(newsInfo.getDescription()));
            }
            // Title and cover come after the rows, with an empty title shown as the placeholder.
            tvArticleTitle.setText(dealString(newsInfo.getTitle()));
            showPicture(newsInfo.getAdrcover());
        }

        private void addLabelTextView(String title, String content) {
            // The placeholder from dealString drops the row; content is never null here, since the
            // field loop checks for null and the defaults pass through dealString.
            if (!content.equals("未知")) {
                // Inflated against detailLayout for its layout params but not attached, so the
                // addView below attaches it exactly once.
                LinearLayout labelText = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.article_detail_label_text, detailLayout, false);
                TextView labelTextView = (TextView) labelText.findViewById(R.id.tvLabel);
                labelTextView.setText(title);
                TextView contentTextView = (TextView) labelText.findViewById(R.id.tvContent);
                contentTextView.setText(content);
                detailLayout.addView(labelText);
            }
        }

        private void addLabelText2View(String title, List<CorpInfo> corpInfos) {
            // Host units are listed only when the caller's IS_FROM_HOME flag is true, the default;
            // otherwise neither this row nor its links appear.
            boolean isFromHome = getArguments().getBoolean(IS_FROM_HOME, true);
            if (!isFromHome) {
                return;
            }
            if (corpInfos != null && corpInfos.size() != 0) {
                LinearLayout labelText2 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.article_detail_label_text2, detailLayout, false);
                LinearLayout libraryContainer = (LinearLayout) labelText2.findViewById(R.id.mLibraryContainer);
                TextView labelTextView = (TextView) labelText2.findViewById(R.id.tvLabel);
                labelTextView.setText(title);

                for (CorpInfo corpInfo : corpInfos) {
                    TextView libraryContent = new TextView(getActivity());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 5 dp gap under each name, converted to pixels for the current screen
                    // density.
                    layoutParams.bottomMargin = DisplayUtil.dp2px(getActivity(), 5);
                    libraryContent.setLayoutParams(layoutParams);
                    //设置只有一行
                    libraryContent.setSingleLine(true);
                    //设置字体大小
                    libraryContent.setTextSize(16);
                    //设置要显示的文本内容
                    libraryContent.setText(corpInfo.getName());
                    // Only units with a positive corpid turn blue and clickable, opening that
                    // unit's library page; others keep the plain list colour.
                    if (corpInfo.getCorpid() > 0) {
                        libraryContent.setTextColor(getResources().getColor(R.color.light_blue));
                        libraryContent.setOnClickListener(new CorpInfoClickListener(corpInfo));
                    } else libraryContent.setTextColor(getResources().getColor(R.color.list_content_text));
                    libraryContainer.addView(libraryContent);
                }
                detailLayout.addView(labelText2);
            } else return;
        }

        class CorpInfoClickListener implements View.OnClickListener {

            private CorpInfo corpInfo;

            public CorpInfoClickListener(CorpInfo corpInfo) {
                this.corpInfo = corpInfo;
            }

            @Override
            public void onClick(View v) {
                if (curArticleDetailNewsInfo == null || corpInfo == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), LibraryActivity.class);
                //若目标Activity已在栈中，则清除其上方的Activity
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("corpInfo", corpInfo);
                startActivity(intent);
            }
        }

        private void hidePbWait() {
            rlPbWait.setVisibility(View.GONE);
            tvCenter.setText(R.string.isloading);
        }

        /**
         * Leaves the panel's visibility as it is and swaps the loading picture and text for the
         * no-information ones.
         */
        private void showPbWait() {
            ivCenter.setImageResource(R.drawable.no_information);
            tvCenter.setText(R.string.no_infomation);
        }

        private void toShare() {
            // The popup is created once and reused; it is given shareListener, whose getShareBean
            // builds the bean from the current article.
            if (sharePopup == null) {
                sharePopup = new SharePopupWindow(getActivity(), shareListener);
            }
            sharePopup.show();
        }


        private ShareListener shareListener = new ShareListener() {

            @Override
            public ShareBean getShareBean() {
                return getTheShareBean();
            }

        };

        final ShareBean getTheShareBean() {
            // Stays null when no article has loaded.
            ShareBean bean = null;
            if (curArticleDetailNewsInfo != null) {
                bean = new ShareBean();
                bean.setType(91);
                bean.setUrl(getShareParm());
                bean.setSubject(curArticleDetailNewsInfo.getTitle());
                String desc = curArticleDetailNewsInfo.getDescription();
                bean.setContent(desc);
                String imgSrc = curArticleDetailNewsInfo.getAdrcover();
                Bitmap bitmap = null;
                // With a cover URL, the thumbnail comes from the locally cached copy, found by the
                // MD5-based path of that URL, scaled to THUMB_SIZE on each side.
                if (!StringUtil.isEmpty(imgSrc)) {
                    bean.setImgPath(imgSrc);
                    String path = ResourcePathGenerator.getLocalImagePathByUrlMd5(imgSrc);
                    bitmap = BitmapUtil.getScaleBitmap(mImageLoader.loadLocalImageSync(path), THUMB_SIZE, THUMB_SIZE);
                }
                // Without a cover or a usable cached copy the app icon is used instead, so a bean
                // built here always carries an image.
                if (bitmap == null) {
                    Resources res = getResources();
                    Drawable drawable = res.getDrawable(R.drawable.wenhuatong_ic);
                    bitmap = convertDrawable2BitmapSimple(drawable);

                }
                bean.setImage(bitmap);
            }
            return bean;
        }

        private String getShareParm() {
            // The detail URL template is filled with the article id, then encoded twice, so a '/'
            // becomes %2F and then %252F; UTF-8 is a charset every Java platform supports, so the
            // catch below is not reached in practice.
            String url = String.format(WenHuaTongInterface.WENHUATONG_ARTICLE_DETAIL_INFO, getArguments().getString(ARTICEL_ID));
            try {
                url = URLEncoder.encode(url, "utf-8");
                url = URLEncoder.encode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Yields a query string of the form shareMediaType=91&url=<twice-encoded
            // url>&articleId=<id>, with the raw id repeated at the end.
            return "shareMediaType=" + 91 + "&url=" +
                    url + "&articleId=" + getArguments().getString(ARTICEL_ID);
        }

        private static final int THUMB_SIZE = 50;// 分享缩略图的边长
        protected SharePopupWindow sharePopup;
        private SSImageLoader mImageLoader = SSImageLoader.getInstance();
        protected WxClientApi mWxClientApi = null;

    }

    public static Bitmap convertDrawable2BitmapSimple(Drawable drawable) {
        // Casts without a check, so the drawable must be a BitmapDrawable; the bitmap returned is
        // the drawable's own, shared with it.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }


}
