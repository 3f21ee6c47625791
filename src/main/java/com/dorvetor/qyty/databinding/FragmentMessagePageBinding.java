/*
 * Binds the fragment_message_page layout: a ConstraintLayout root with message entry rows, unread
 * counters, a push banner, a login guide, three RecyclerViews and a PageRefreshLayout. inflate
 * builds the view tree and passes its root to bind. bind looks up twenty-six child ids in a fixed
 * nested order and builds the binding only if all of them resolve. Four of those ids
 * (ivLoginGuide, ivSearch, layoutSearch and tvLoginGuide) must be present, but they are not kept
 * as fields. The first id that fails to resolve is reported through Failures.fail, and the fields,
 * once set by the constructor, never change.
 */
package com.dorvetor.qyty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drake.brv.PageRefreshLayout;
import com.hy.stvideo.R;

import unnamed.Failures;
import unnamed.ViewFinder;

public final class FragmentMessagePageBinding implements ViewBinding {
    public final ImageView addIcon;
    public final ImageView bannerCloseIcon;
    /**
     * The comments, fans, likes and site-notice entries each come as an item layout plus an unread
     * text, looked up under separate ids, so either one missing makes bind fail.
     */
    public final TextView commentsUnreadText;
    public final RecyclerView conversationList;
    public final TextView discoverTitle;
    public final TextView fansUnreadText;
    public final TextView goLoginText;
    public final ConstraintLayout loginGuideLayout;
    public final TextView likesUnreadText;
    public final LinearLayout messageEntriesLayout;
    public final LinearLayout commentsItem;
    public final LinearLayout fansItem;
    public final LinearLayout likesItem;
    public final LinearLayout siteNoticeItem;
    /**
     * Named after its id R.id.page; bind casts it to PageRefreshLayout, so the layout must use
     * that class or a subclass at this id.
     */
    public final PageRefreshLayout page;
    public final ConstraintLayout pushBannerLayout;
    public final TextView openPushText;
    public final TextView siteNoticeUnreadText;
    public final TextView titleText;
    public final ConstraintLayout titleLayout;
    public final RecyclerView discoverList;
    public final RecyclerView noticesList;
    /**
     * Declared last but assigned first in the constructor. It is the view passed to bind, cast to
     * ConstraintLayout.
     */
    public final ConstraintLayout rootView;

    /**
     * Takes twenty-three references and stores them without null checks. The parameters are
     * grouped by view type rather than in field order. Same-typed neighbours such as
     * conversationList, discoverList and noticesList, or the eight TextViews, can therefore be
     * swapped by a caller, and the code still compiles but binds the wrong views.
     */
    public FragmentMessagePageBinding(ConstraintLayout rootView, LinearLayout commentsItem, LinearLayout fansItem, LinearLayout likesItem, LinearLayout siteNoticeItem, ImageView addIcon, ImageView bannerCloseIcon, ConstraintLayout loginGuideLayout, LinearLayout messageEntriesLayout, ConstraintLayout pushBannerLayout, PageRefreshLayout page, RecyclerView conversationList, RecyclerView discoverList, RecyclerView noticesList, ConstraintLayout titleLayout, TextView commentsUnreadText, TextView discoverTitle, TextView fansUnreadText, TextView goLoginText, TextView likesUnreadText, TextView openPushText, TextView siteNoticeUnreadText, TextView titleText) {
        this.rootView = rootView;
        this.addIcon = addIcon;
        this.bannerCloseIcon = bannerCloseIcon;
        this.commentsUnreadText = commentsUnreadText;
        this.conversationList = conversationList;
        this.discoverTitle = discoverTitle;
        this.fansUnreadText = fansUnreadText;
        this.goLoginText = goLoginText;
        this.loginGuideLayout = loginGuideLayout;
        this.likesUnreadText = likesUnreadText;
        this.messageEntriesLayout = messageEntriesLayout;
        this.commentsItem = commentsItem;
        this.fansItem = fansItem;
        this.likesItem = likesItem;
        this.siteNoticeItem = siteNoticeItem;
        this.page = page;
        this.pushBannerLayout = pushBannerLayout;
        this.openPushText = openPushText;
        this.siteNoticeUnreadText = siteNoticeUnreadText;
        this.titleText = titleText;
        this.titleLayout = titleLayout;
        this.discoverList = discoverList;
        this.noticesList = noticesList;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * With a null parent the inflater cannot turn the root's layout_ attributes into layout
     * params, so whichever container adds the view later supplies its own.
     */
    public static FragmentMessagePageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent lets the inflater build layout params for the root even though it does not
     * attach. Attaching is done by addView, so attachToParent true with a null parent throws
     * NullPointerException.
     */
    public static FragmentMessagePageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_message_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every lookup sits inside the success branch of the one before, and id is reassigned just
     * before each lookup. On any failure, id therefore names the view that was missing, and no
     * later id is searched. Example: with tvGoLogin absent, the twenty ids before it resolve, id
     * becomes R.id.tvGoLogin, its check fails, and control drops straight to the failure message.
     */
    public static FragmentMessagePageBinding bind(View rootView) {
        // Initialised to the first lookup's id, so a missing itemMessageComments is reported with
        // no further assignment.
        int id = R.id.itemMessageComments;
        // The cast happens before the null check: a null result casts without error, but a view of
        // a different class throws ClassCastException instead of producing the missing-view
        // message.
        LinearLayout commentsItem = (LinearLayout) ViewFinder.findChildViewById(R.id.itemMessageComments, rootView);
        if (commentsItem != null) {
            id = R.id.itemMessageFans;
            LinearLayout fansItem = (LinearLayout) ViewFinder.findChildViewById(R.id.itemMessageFans, rootView);
            if (fansItem != null) {
                id = R.id.itemMessageLikes;
                LinearLayout likesItem = (LinearLayout) ViewFinder.findChildViewById(R.id.itemMessageLikes, rootView);
                if (likesItem != null) {
                    id = R.id.itemMessageSiteNotice;
                    LinearLayout siteNoticeItem = (LinearLayout) ViewFinder.findChildViewById(R.id.itemMessageSiteNotice, rootView);
                    if (siteNoticeItem != null) {
                        id = R.id.ivAdd;
                        ImageView addIcon = (ImageView) ViewFinder.findChildViewById(R.id.ivAdd, rootView);
                        if (addIcon != null) {
                            id = R.id.ivBannerClose;
                            ImageView bannerCloseIcon = (ImageView) ViewFinder.findChildViewById(R.id.ivBannerClose, rootView);
                            if (bannerCloseIcon != null) {
                                id = R.id.ivLoginGuide;
                                // loginGuideIcon must resolve for bind to succeed but is not
                                // passed to the constructor; the same holds for searchIcon,
                                // searchLayout and loginGuideText below. Removing any of these
                                // from the layout makes bind fail even though the binding exposes
                                // no field for it.
                                ImageView loginGuideIcon = (ImageView) ViewFinder.findChildViewById(R.id.ivLoginGuide, rootView);
                                if (loginGuideIcon != null) {
                                    id = R.id.ivSearch;
                                    ImageView searchIcon = (ImageView) ViewFinder.findChildViewById(R.id.ivSearch, rootView);
                                    if (searchIcon != null) {
                                        id = R.id.layoutLoginGuide;
                                        ConstraintLayout loginGuideLayout = (ConstraintLayout) ViewFinder.findChildViewById(R.id.layoutLoginGuide, rootView);
                                        if (loginGuideLayout != null) {
                                            id = R.id.layoutMessageEntries;
                                            LinearLayout messageEntriesLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.layoutMessageEntries, rootView);
                                            if (messageEntriesLayout != null) {
                                                id = R.id.layoutPushBanner;
                                                ConstraintLayout pushBannerLayout = (ConstraintLayout) ViewFinder.findChildViewById(R.id.layoutPushBanner, rootView);
                                                if (pushBannerLayout != null) {
                                                    id = R.id.layoutSearch;
                                                    ConstraintLayout searchLayout = (ConstraintLayout) ViewFinder.findChildViewById(R.id.layoutSearch, rootView);
                                                    if (searchLayout != null) {
                                                        id = R.id.page;
                                                        // A view under R.id.page that is not a
                                                        // PageRefreshLayout throws ClassCastException here.
                                                        PageRefreshLayout page = (PageRefreshLayout) ViewFinder.findChildViewById(R.id.page, rootView);
                                                        if (page != null) {
                                                            id = R.id.rvConversation;
                                                            RecyclerView conversationList = (RecyclerView) ViewFinder.findChildViewById(R.id.rvConversation, rootView);
                                                            if (conversationList != null) {
                                                                id = R.id.rvDiscover;
                                                                RecyclerView discoverList = (RecyclerView) ViewFinder.findChildViewById(R.id.rvDiscover, rootView);
                                                                if (discoverList != null) {
                                                                    id = R.id.rvNotices;
                                                                    RecyclerView noticesList = (RecyclerView) ViewFinder.findChildViewById(R.id.rvNotices, rootView);
                                                                    if (noticesList != null) {
                                                                        // In this layout R.id.titleLayout must be a
                                                                        // ConstraintLayout, while FragmentMinePageBinding
                                                                        // casts the view under the same id name to
                                                                        // FrameLayout; each layout settles the type at its
                                                                        // own id.
                                                                        id = R.id.titleLayout;
                                                                        ConstraintLayout titleLayout = (ConstraintLayout) ViewFinder.findChildViewById(R.id.titleLayout, rootView);
                                                                        if (titleLayout != null) {
                                                                            id = R.id.tvCommentsUnread;
                                                                            TextView commentsUnreadText = (TextView) ViewFinder.findChildViewById(R.id.tvCommentsUnread, rootView);
                                                                            if (commentsUnreadText != null) {
                                                                                id = R.id.tvDiscoverTitle;
                                                                                TextView discoverTitle = (TextView) ViewFinder.findChildViewById(R.id.tvDiscoverTitle, rootView);
                                                                                if (discoverTitle != null) {
                                                                                    id = R.id.tvFansUnread;
                                                                                    TextView fansUnreadText = (TextView) ViewFinder.findChildViewById(R.id.tvFansUnread, rootView);
                                                                                    if (fansUnreadText != null) {
                                                                                        id = R.id.tvGoLogin;
                                                                                        TextView goLoginText = (TextView) ViewFinder.findChildViewById(R.id.tvGoLogin, rootView);
                                                                                        if (goLoginText != null) {
                                                                                            id = R.id.tvLikesUnread;
                                                                                            TextView likesUnreadText = (TextView) ViewFinder.findChildViewById(R.id.tvLikesUnread, rootView);
                                                                                            if (likesUnreadText != null) {
                                                                                                id = R.id.tvLoginGuide;
                                                                                                // Checked only for presence and type, like the other
                                                                                                // views that have no field.
                                                                                                TextView loginGuideText = (TextView) ViewFinder.findChildViewById(R.id.tvLoginGuide, rootView);
                                                                                                if (loginGuideText != null) {
                                                                                                    id = R.id.tvOpenPush;
                                                                                                    TextView openPushText = (TextView) ViewFinder.findChildViewById(R.id.tvOpenPush, rootView);
                                                                                                    if (openPushText != null) {
                                                                                                        id = R.id.tvSiteNoticeUnread;
                                                                                                        TextView siteNoticeUnreadText = (TextView) ViewFinder.findChildViewById(R.id.tvSiteNoticeUnread, rootView);
                                                                                                        if (siteNoticeUnreadText != null) {
                                                                                                            id = R.id.tvTitle;
                                                                                                            TextView titleText = (TextView) ViewFinder.findChildViewById(R.id.tvTitle, rootView);
                                                                                                            if (titleText != null) {
                                                                                                                // Reached only after all twenty-six checks pass. The
                                                                                                                // root is cast to ConstraintLayout last, so a root
                                                                                                                // of another class throws ClassCastException after
                                                                                                                // every lookup has succeeded.
                                                                                                                return new FragmentMessagePageBinding((ConstraintLayout) rootView, commentsItem, fansItem, likesItem, siteNoticeItem, addIcon, bannerCloseIcon, loginGuideLayout, messageEntriesLayout, pushBannerLayout, page, conversationList, discoverList, noticesList, titleLayout, commentsUnreadText, discoverTitle, fansUnreadText, goLoginText, likesUnreadText, openPushText, siteNoticeUnreadText, titleText);
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed null check above falls through to this call with id naming the missing view.
        // getResourceName expands that integer into the full resource name used in the message.
        Failures.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // Reached only if Failures.fail returns normally. bind then yields null, and inflate
        // passes that null on to its caller.
        return null;
    }
}
