/*
 * Builds the account page: a title bar, a name label, a VIP icon and a list of five setting rows,
 * all wired in lazyInit once the layout from getLayoutId is in place. Taps on the name or the VIP
 * icon open the user or VIP screen when the shared UserSession reports a login, and the
 * registration screen otherwise. The label text follows the session: it is set at startup and
 * again each time a UserEvent arrives on the event bus. Views are looked up through a per-fragment
 * cache that is emptied when the view is destroyed.
 */
package com.bg.table.excel.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bg.table.excel.R;
import com.bg.table.excel.ViewIds;
import com.bg.table.excel.account.UserSession;
import com.bg.table.excel.activity.AboutUsActivity;
import com.bg.table.excel.activity.FeedbackActivity;
import com.bg.table.excel.activity.PrivacyActivity;
import com.bg.table.excel.adapter.IconAdapter;
import com.bg.table.excel.base.BaseFragment;
import com.bg.table.excel.loginAndVip.model.User;
import com.bg.table.excel.loginAndVip.model.UserEvent;
import com.bg.table.excel.loginAndVip.ui.RegisterActivity;
import com.bg.table.excel.loginAndVip.ui.UserActivity;
import com.bg.table.excel.loginAndVip.ui.VipActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MineFragment extends BaseFragment {
    /**
     * Maps each view id to the View found in the current layout. It is created on the first lookup
     * and cleared in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Static bridges that let the anonymous listeners below reach the private navigation methods.
     */
    public static final void onUserClick(com.bg.table.excel.fragment.MineFragment mineFragment) {
        mineFragment.openUserOrRegister();
    }

    public static final void onVipClick(com.bg.table.excel.fragment.MineFragment mineFragment) {
        mineFragment.openVipOrRegister();
    }

    /**
     * Logged-in users get UserActivity started with no extras. Others get the registration screen
     * with false as its flag; the VIP path passes true instead.
     */
    private final void openUserOrRegister() {
        Intrinsics.checkNotNullExpressionValue(UserSession.getInstance(), "UserSession.getInstance()");
        if (UserSession.getInstance().isLoggedIn()) {
            Pair[] params = new Pair[0];
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(requireActivity, UserActivity.class, params);
            return;
        }
        RegisterActivity.companion.start(getContext(), false);
    }

    private final void openVipOrRegister() {
        Intrinsics.checkNotNullExpressionValue(UserSession.getInstance(), "UserSession.getInstance()");
        if (UserSession.getInstance().isLoggedIn()) {
            Pair[] params = new Pair[0];
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(requireActivity, VipActivity.class, params);
            return;
        }
        RegisterActivity.companion.start(getContext(), true);
    }

    /**
     * Picks the label text from the session. When the login type equals "1" the label shows the
     * username, for any other login type it shows the nickname, and with no login it shows a fixed
     * sign-in prompt. The type is compared with areEqual, so a null login type falls to the
     * nickname branch.
     */
    private final void refreshUserName() {
        Intrinsics.checkNotNullExpressionValue(UserSession.getInstance(), "UserSession.getInstance()");
        if (UserSession.getInstance().isLoggedIn()) {
            Intrinsics.checkNotNullExpressionValue(UserSession.getInstance(), "UserSession.getInstance()");
            User user = UserSession.getInstance().getUser();
            Intrinsics.checkNotNullExpressionValue(user, "user");
            if (Intrinsics.areEqual("1", user.getLoginType())) {
                TextView textView = (TextView) findViewCached(ViewIds.tv_personal);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_personal");
                textView.setText(user.getUsername());
                return;
            }
            TextView textView2 = (TextView) findViewCached(ViewIds.tv_personal);
            Intrinsics.checkNotNullExpressionValue(textView2, "tv_personal");
            textView2.setText(user.getNickName());
            return;
        }
        TextView textView3 = (TextView) findViewCached(ViewIds.tv_personal);
        Intrinsics.checkNotNullExpressionValue(textView3, "tv_personal");
        textView3.setText("登录/注册");
    }

    /**
     * Runs on the main thread, as changing the TextView needs. Any posted UserEvent re-reads the
     * session and ignores the event's own contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doEventMessage(UserEvent userEvent) {
        Intrinsics.checkNotNullParameter(userEvent, "event");
        refreshUserName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_mine;
    }

    @Override
    protected void lazyInit() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setTitle("我的");
        // Subscribes this fragment so that doEventMessage receives UserEvent posts.
        registerEventBus();
        refreshUserName();
        ((TextView) findViewCached(ViewIds.tv_personal)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onUserClick(MineFragment.this);
            }
        });
        ((ImageView) findViewCached(ViewIds.iv_vip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onVipClick(MineFragment.this);
            }
        });
        // Five icons give five rows. The click handler below maps positions to screens, so adding
        // or reordering icons needs matching changes there.
        IconAdapter iconAdapter = new IconAdapter(kotlin.collections.CollectionsKt.mutableListOf(Integer.valueOf(R.mipmap.login_mine_personal), Integer.valueOf(R.mipmap.icon_set_feedback), Integer.valueOf(R.mipmap.icon_set_privacy_policy), Integer.valueOf(R.mipmap.icon_set_about_us), Integer.valueOf(R.mipmap.icon_set_user_agreement)));
        // Rows follow the icon order: personal, feedback, privacy policy, about us, user agreement
        iconAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intrinsics.checkNotNullParameter(adapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                // Row 0 reuses the same login check as tapping the name label. Rows 2 and 4 both
                // open PrivacyActivity, told apart by the 0 or 1 argument. Any other position is
                // ignored.
                switch (position) {
                    case 0:
                        onUserClick(MineFragment.this);
                        break;
                    case 1: {
                        Pair[] params = new Pair[0];
                        FragmentActivity requireActivity = requireActivity();
                        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(requireActivity, FeedbackActivity.class, params);
                        break;
                    }
                    case 2:
                        PrivacyActivity.companion.start(getContext(), 0);
                        break;
                    case 3: {
                        Pair[] params = new Pair[0];
                        FragmentActivity requireActivity = requireActivity();
                        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(requireActivity, AboutUsActivity.class, params);
                        break;
                    }
                    case 4:
                        PrivacyActivity.companion.start(getContext(), 1);
                        break;
                    default:
                        break;
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recycler_mine);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_mine");
        // A LinearLayoutManager lays the rows out vertically as a single list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView2 = (RecyclerView) findViewCached(ViewIds.recycler_mine);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "recycler_mine");
        recyclerView2.setAdapter(iconAdapter);
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view when one is stored; otherwise it searches the fragment's root view
     * and caches the result. With no root view it returns null and caches nothing. A search that
     * finds nothing stores null, which the next call treats as a miss, so it searches again.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
