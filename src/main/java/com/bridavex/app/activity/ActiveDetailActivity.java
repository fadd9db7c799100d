/*
 * Shows one activity's detail screen: initParam binds views and click handlers once, and getData,
 * run on every onResume, posts the stored uid and the acid extra and fills the text fields,
 * creator card, member grid and comment list from the reply. The description HTML goes to
 * parserHtml, which renders it with network images on a worker thread and passes the result back
 * through MyHandler. Taps lead to the login, apply, comment, member, dialer and share screens,
 * gated by the uid stored through SpUtils and by the is_apply flag from the last reply. setFav
 * reuses the request map that getData fills, then reloads the data.
 */
package com.bridavex.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bridavex.app.NetCallBack;
import com.bridavex.app.R;
import com.bridavex.app.adapter.CommentAdapter;
import com.bridavex.app.adapter.MemberAdapter;
import com.bridavex.app.bean.Comment;
import com.bridavex.app.bean.Member;
import com.bridavex.app.utils.RequestUtils;
import com.bridavex.app.utils.SpUtils;
import com.bridavex.app.utils.T;
import com.bridavex.app.utils.ToolUtils;
import com.bridavex.app.view.CircleImageView;
import com.bridavex.app.view.NestedListView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveDetailActivity extends BaseActivity {
    private String acid;
    private TextView acName;
    private TextView acCost;
    private TextView acManage;
    private TextView acAddress;
    private TextView acContact;
    private TextView acSuit;
    private TextView acTime;
    private TextView acApply;
    private TextView acStatus;
    private TextView acEnd;
    private TextView acFav;
    private ImageView acBanner;
    private TextView acDesc;
    private CircleImageView userHead;
    private TextView userName;
    private TextView userArea;
    private TextView userDesc;
    private LinearLayout applyBtn;
    private TextView apply;
    private String picUrl;

    private GridView gridView;
    private NestedListView listView;
    private MemberAdapter memberAdapter;
    private CommentAdapter commentAdapter;
    private ArrayList<Member> memberList = new ArrayList<>();
    private ArrayList<Comment> list = new ArrayList<>();
    /**
     * Request body shared by getData and setFav; getData rewrites uid and acid in it before each
     * view request, so setFav sends whatever values the last getData stored.
     */
    private Map<String, Object> myMap = new ConcurrentHashMap<String, Object>();
    /**
     * Set from is_apply in each reply; it gates the comment button and is passed on to
     * ProEvaActivity, and stays false until the first reply arrives.
     */
    private boolean is_apply;
    /**
     * Creator user id from ac_creater, sent to MemberDetailActivity as userId; it is null until
     * the first reply arrives.
     */
    private String creater;
    /**
     * Mirrors ac_isfav from the reply, and is flipped locally by setFav before the reload confirms
     * it.
     */
    private boolean is_fav;
    private boolean first = true;
    private int favNum = 0;
    /**
     * Scale factor from ToolUtils.getPer, multiplied into both dimensions of every inline
     * description image.
     */
    private int per;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed once here, before any reply can reach parserHtml, whose worker thread reads it.
        per = ToolUtils.getPer(this);
        // Gives the id_widget container focus at start, so no other view inside the screen holds
        // focus when it opens.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.id_widget);
        linearLayout.setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);
        linearLayout.requestFocus();
        initParam();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes apply state, comments and favourite count after the
        // user returns from the apply, comment or login screens.
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_detail;
    }

    private void initParam() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.id_banner_bg);
        ToolUtils.setHeight(this, linearLayout, 2);
        apply = (TextView) findViewById(R.id.apply);
        // acid is read once here and reused by every request and intent; a missing extra leaves it
        // null.
        acid = getIntent().getStringExtra("acid");
        acName = (TextView) findViewById(R.id.id_ac_name);
        acStatus = (TextView) findViewById(R.id.id_ac_status);
        acCost = (TextView) findViewById(R.id.id_ac_cost);
        acManage = (TextView) findViewById(R.id.id_ac_manage);
        acContact = (TextView) findViewById(R.id.id_ac_contact);
        acSuit = (TextView) findViewById(R.id.id_ac_suit);
        acTime = (TextView) findViewById(R.id.id_ac_time);
        acAddress = (TextView) findViewById(R.id.id_ac_address);
        acApply = (TextView) findViewById(R.id.id_ac_apply);
        acBanner = (ImageView) findViewById(R.id.id_ac_banner);
        acDesc = (TextView) findViewById(R.id.id_ac_desc);
        acEnd = (TextView) findViewById(R.id.id_ac_end_time);
        acFav = (TextView) findViewById(R.id.id_ac_fav);
        userHead = (CircleImageView) findViewById(R.id.id_user_head);
        userName = (TextView) findViewById(R.id.id_user_name);
        userArea = (TextView) findViewById(R.id.id_user_area);
        userDesc = (TextView) findViewById(R.id.id_user_desc);
        TextView moreBtn = (TextView) findViewById(R.id.id_more);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActiveDetailActivity.this, CommunityMemberActivity.class);
                intent.putExtra("acid", acid);
                startActivity(intent);
            }
        });
        TextView tvMore = (TextView) findViewById(R.id.tv_comment_more);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActiveDetailActivity.this, ProEvaActivity.class);
                intent.putExtra("acid", acid);
                intent.putExtra("is_apply", is_apply);
                startActivity(intent);
            }
        });
        TextView enterBtn = (TextView) findViewById(R.id.id_enter);
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActiveDetailActivity.this, MemberDetailActivity.class);
                intent.putExtra("userId", creater);
                startActivity(intent);
            }
        });
        ImageView share = (ImageView) findViewById(R.id.id_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uid is re-read at tap time rather than cached, so a login completed since the
                // last reload is seen; an empty stored value sends the user to LoginActivity
                // instead of sharing.
                uid = SpUtils.getUserValue(ActiveDetailActivity.this, "uid");
                //未登录
                if ("".equals(uid)) {
                    Intent intent = new Intent(ActiveDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showShare();
                }
            }
        });

        ToolUtils.setImageHeight(this, acBanner, 2.5f);
        gridView = (GridView) findViewById(R.id.grid_member);
        memberAdapter = new MemberAdapter(this, R.layout.adapter_gridview, memberList);
        gridView.setAdapter(memberAdapter);
        // Any grid cell opens the full member list for this acid; the tapped position is not used.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActiveDetailActivity.this, CommunityMemberActivity.class);
                intent.putExtra("acid", acid);
                startActivity(intent);
            }
        });
        listView = (NestedListView) findViewById(R.id.lv_comment);
        commentAdapter = new CommentAdapter(this, R.layout.adapter_listview_comment, list);
        listView.setAdapter(commentAdapter);
        applyBtn = (LinearLayout) findViewById(R.id.id_apply_btn);
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as sharing: only a non-empty stored uid reaches
                // ActiveApplyActivity.
                uid = SpUtils.getUserValue(ActiveDetailActivity.this, "uid");
                //未登录
                if ("".equals(uid)) {
                    Intent intent = new Intent(ActiveDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ActiveDetailActivity.this, ActiveApplyActivity.class);
                    intent.putExtra("acid", acid);
                    startActivity(intent);
                }
            }
        });

        TextView evaBtn = (TextView) findViewById(R.id.id_eva);
        evaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_apply comes from the last getData reply, so a tap before that reply arrives
                // is always refused.
                if (!is_apply) {
                    T.showShort(ActiveDetailActivity.this, "只有已报名的用户才能评论");
                } else {
                    Intent intent = new Intent(ActiveDetailActivity.this, CommentFormActivity.class);
                    intent.putExtra("acid", acid);
                    startActivity(intent);
                }


            }
        });

        acContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });

        LinearLayout favBtn = (LinearLayout) findViewById(R.id.id_fav_btn);
        favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFav();
            }
        });
    }

    private void customShare() {
        OnekeyShare oks = new OnekeyShare();
        Bitmap wechatBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_share_circle);
        Bitmap wechatMomentsBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_share_circle);
    }

    /**
     * share the activity, with a custom community entry
     */
    private void showShare() {
        // ShareSDK.initSDK runs on every share tap, before the OnekeyShare panel is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // Title and text are read from views that getData fills; before the first reply they hold
        // the layout's own text, and picUrl is still null.
        oks.setTitle(acName.getText().toString());
        oks.setTitleUrl("http://www.sample-host.example/");
        oks.setText(userDesc.getText().toString());
        oks.setUrl("http://www.sample-host.example/");
        oks.setImageUrl(picUrl);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.sample-host.example/");
        Bitmap communityIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_circle);
        String label = "社群";
        View.OnClickListener listener = new View.OnClickListener() {

            public void onClick(View v) {
                shareCircle();
            }
        };
        // Adds an extra entry to the share panel whose tap goes to shareCircle instead of a share
        // platform.
        oks.setCustomerLogo(communityIcon, label, listener);
        oks.show(this);
    }

    private void shareCircle() {
        Intent intent = new Intent(this,CommunitySelectActivity.class);
        intent.putExtra("acid",acid);
        startActivity(intent);
    }

    private void setFav() {
        // Sends the map getData built, so it relies on onResume's getData having put uid and acid;
        // on code 100 the flag and icon flip at once and getData reloads the count, while any
        // other code leaves everything unchanged.
        RequestUtils.xPost("http://api.sample-host.example/activityV2/activity-fav", myMap, new NetCallBack(this) {
            @Override
            public void onResult(JSONObject jsonOb) throws JSONException {
                int code = jsonOb.getInt("code");
                if (code == 100) {
                    if (is_fav) {
                        is_fav = false;
                        T.showToast(ActiveDetailActivity.this, "取消收藏");
                        acFav.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_fav, 0, 0, 0);
                    } else {
                        is_fav = true;
                        T.showToast(ActiveDetailActivity.this, "收藏成功");
                        acFav.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_faved, 0, 0, 0);
                    }
                    getData();
                }
            }
        });
    }

    private void call() {
        // ACTION_DIAL only opens the dialer with the contact text filled in as the number; the
        // user still places the call.
        Uri data = Uri.parse("tel:" + acContact.getText().toString());
        Intent intent = new Intent(Intent.ACTION_DIAL, data);
        startActivity(intent);
    }


    private void getData() {
        uid = SpUtils.getUserValue(this, "uid");
        myMap.put("uid", uid);
        // ConcurrentHashMap refuses null values, so a null uid or a missing acid extra makes put
        // throw before any request is sent.
        myMap.put("acid", acid);
        RequestUtils.xPost("http://api.sample-host.example/activityV2/activity-view", myMap, new NetCallBack(this) {
            @Override
            public void onResult(JSONObject jsonObject) throws JSONException {
                JSONObject ac = jsonObject.getJSONObject("data");
                acName.setText(ac.getString("ac_name"));
                acCost.setText(ac.getString("ac_cost"));
                acManage.setText(ac.getString("ac_manage"));
                acAddress.setText(ac.getString("ac_address"));
                acContact.setText(ac.getString("ac_contact"));
                acSuit.setText(ac.getString("ac_suit"));
                acTime.setText(ac.getString("ac_time"));
                acStatus.setText(ac.getString("ac_status"));
                acApply.setText("已报名（" + ac.getString("ac_apply") + ")");
                acEnd.setText(ac.getString("ac_apply_end"));
                acFav.setText("(" + ac.getString("ac_fav") + ")");
                // A non-numeric ac_fav makes parseInt throw NumberFormatException, which ends the
                // rest of this callback.
                favNum = Integer.parseInt(ac.getString("ac_fav"));
                JSONObject user = ac.getJSONObject("creater");
                userName.setText(user.getString("creator_name"));
                userArea.setText(user.getString("creator_area"));
                userDesc.setText(user.getString("creator_desc"));
//                收藏状态
                is_fav = ac.getBoolean("ac_isfav");
                if (is_fav) {
                    acFav.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_faved, 0, 0, 0);
                } else {
                    acFav.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_fav, 0, 0, 0);
                }
                //创建人id
                creater = ac.getString("ac_creater");
//                创建人头像
                Glide.with(ActiveDetailActivity.this.getApplicationContext())
                        .load(user.getString("creator_head"))
                        .error(R.mipmap.head_portrait)
                        .into(userHead);
                // Starts the HTML render here; its result arrives later through MyHandler,
                // independently of the rest of this callback.
                parserHtml(ac.getString("ac_desc"));
                //是否报名
                is_apply = ac.getBoolean("is_apply");
                if (is_apply) {
                    // Once applied, the apply button stops taking taps and shows the applied
                    // label.
                    applyBtn.setClickable(false);
                    apply.setText("已报名");
                }

                JSONArray memberArr = ac.getJSONArray("apply");
                List<Member> tmp = new ArrayList<Member>();
                for (int i = 0; i < memberArr.length(); i++) {
                    // Each apply entry is a plain string passed as the second Member argument, the
                    // slot ActiveManageActivity fills from user_head; the other two fields stay
                    // empty.
                    Member member = new Member("", memberArr.getString(i), "");
                    tmp.add(member);
                }

                picUrl = ac.getString("pic_url");
                Glide.with(ActiveDetailActivity.this.getApplicationContext())
                        .load(picUrl)
                        .error(R.mipmap.course1)
                        .placeholder(R.mipmap.course1)
                        .into(acBanner);

                // Both lists are rebuilt on each load, so repeated resumes never duplicate
                // entries; members were parsed into tmp first, so a malformed apply array throws
                // before the previous grid is cleared.
                memberList.clear();
                list.clear();
                memberList.addAll(tmp);
                memberAdapter.notifyDataSetChanged();
                JSONArray evaArr = ac.getJSONArray("eva");
                List<Comment> tmpCom = new ArrayList<Comment>();
                for (int i = 0; i < evaArr.length(); i++) {
                    JSONObject eva = evaArr.getJSONObject(i);
                    // Argument order is head, nick_name, content, time, aeid, as CommentAdapter
                    // receives it.
                    Comment comment = new Comment(eva.getString("head"), eva.getString("nick_name"), eva.getString("content"), eva.getString("time"), eva.getString("aeid"));
                    tmpCom.add(comment);
                }
                list.addAll(tmpCom);
                commentAdapter.notifyDataSetChanged();


            }
        });

    }

    private void parserHtml(final String html) {
        // The handler is created on the calling thread, so it delivers the rendered text to that
        // thread's looper.
        final MyHandler myHandler = new MyHandler(this);
        // Html.fromHtml calls the image getter synchronously and the getter opens network streams,
        // which Android forbids on the main thread, so rendering runs on a worker thread.
        Thread t = new Thread(new Runnable() {
            // Obtained when the Runnable is built and sent exactly once at the end of run.
            Message msg = Message.obtain();

            @Override
            public void run() {
                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        URL url;
                        try {
                            url = new URL(source);
                            InputStream in = url.openStream();
                            drawable = Drawable.createFromStream(in, null);
                            in.close();
                            if (drawable != null) {
                                // Each image is scaled by per in both directions; with per 2, a
                                // 100 by 40 image is drawn at 200 by 80.
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * per,
                                        drawable.getIntrinsicHeight() * per);
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return drawable;
                    }
                };

                CharSequence desc = Html.fromHtml(html, imageGetter, null);
                // 0x101 is the tag MyHandler checks before it applies msg.obj.
                msg.what = 0x101;
                msg.obj = desc;
                myHandler.sendMessage(msg);
            }
        });
        t.start();
    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep a finished
     * activity alive; if the activity has been collected the text is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<ActiveDetailActivity> mActivity;

        public MyHandler(ActiveDetailActivity activity) {
            mActivity = new WeakReference<ActiveDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ActiveDetailActivity theActivity = mActivity.get();
            if (msg.what == 0x101 && theActivity != null) {
                // Runs on the handler's looper thread, so the view is set from the thread that
                // created the handler, not the worker.
                theActivity.acDesc.setText((CharSequence) msg.obj);
            }
            super.handleMessage(msg);
        }
    }
}
