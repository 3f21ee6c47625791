/*
 * Binds the fragment_mine_page layout: a LinearLayout root holding SettingItemView rows, profile
 * header views and a UserLevelBadgeView. inflate builds the tree and hands its root to bind, which
 * resolves nineteen child ids in a fixed nested order. The constructor keeps thirteen of those
 * views plus the root. itemCoinWallet, itemWebViewEntry, profileArrow, profileAvatarCard,
 * profileNameRow and tvPassLabel must be present for bind to succeed, but they have no field. A
 * missing id is reported by its resource name through Failures.fail.
 */
package com.dorvetor.qyty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.hy.stvideo.R;
import com.dorvetor.qyty.ui.common.UserLevelBadgeView;
import com.dorvetor.tybase.view.SettingItemView;

import unnamed.Failures;
import unnamed.ViewFinder;

public final class FragmentMinePageBinding implements ViewBinding {
    public final SettingItemView aboutItem;
    public final SettingItemView checkUpdateItem;
    /**
     * A FrameLayout here, whereas FragmentMessagePageBinding expects a ConstraintLayout under the
     * same R.id.titleLayout; the type at the id depends on each layout.
     */
    public final FrameLayout titleLayout;
    public final SettingItemView feedbackItem;
    public final AppCompatImageView headImage;
    public final TextView descText;
    public final LinearLayout myMessageItem;
    public final LinearLayout myReservationItem;
    public final TextView nameText;
    public final AppCompatImageView settingIcon;
    public final ConstraintLayout profileLayout;
    /**
     * Kept as a plain View, so its lookup has no cast that could fail.
     */
    public final View profileAccent;
    /**
     * Bound from R.id.tvLevel and cast to UserLevelBadgeView, so the view at that id must be that
     * class or a subclass.
     */
    public final UserLevelBadgeView levelBadge;
    public final LinearLayout rootView;

    /**
     * Stores each reference without null checks; only bind guarantees they are all non-null.
     * Several parameters share a type (three SettingItemViews, two LinearLayout items, two
     * AppCompatImageViews, two TextViews), so swapping them compiles but binds the wrong views.
     */
    public FragmentMinePageBinding(LinearLayout rootView, SettingItemView aboutItem, SettingItemView checkUpdateItem, SettingItemView feedbackItem, LinearLayout myMessageItem, LinearLayout myReservationItem, AppCompatImageView headImage, AppCompatImageView settingIcon, ConstraintLayout profileLayout, View profileAccent, FrameLayout titleLayout, TextView descText, UserLevelBadgeView levelBadge, TextView nameText) {
        this.rootView = rootView;
        this.aboutItem = aboutItem;
        this.checkUpdateItem = checkUpdateItem;
        this.descText = descText;
        this.feedbackItem = feedbackItem;
        this.headImage = headImage;
        this.myMessageItem = myMessageItem;
        this.myReservationItem = myReservationItem;
        this.nameText = nameText;
        this.settingIcon = settingIcon;
        this.profileLayout = profileLayout;
        this.titleLayout = titleLayout;
        this.profileAccent = profileAccent;
        this.levelBadge = levelBadge;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * With a null parent, the root's layout_ attributes are not turned into layout params; the
     * container that adds the view later supplies its own.
     */
    public static FragmentMinePageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent lets the inflater build layout params without attaching. Attaching is done by
     * addView, which throws NullPointerException if attachToParent is true and parent is null.
     */
    public static FragmentMinePageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_mine_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the nineteen ids one at a time, each only after the one before was found. id is
     * updated before every lookup, so at the failure call it holds the first missing id. Example:
     * if itemCoinWallet, the third id, is missing, only itemAbout and itemCheckUpdate have been
     * found, id equals R.id.itemCoinWallet, and the remaining sixteen ids are never looked up.
     */
    public static FragmentMinePageBinding bind(View rootView) {
        int id = R.id.itemAbout;
        // A null result casts without error, but a view of another class throws ClassCastException
        // here rather than reaching the missing-view message.
        SettingItemView aboutItem = (SettingItemView) ViewFinder.findChildViewById(R.id.itemAbout, rootView);
        if (aboutItem != null) {
            id = R.id.itemCheckUpdate;
            SettingItemView checkUpdateItem = (SettingItemView) ViewFinder.findChildViewById(R.id.itemCheckUpdate, rootView);
            if (checkUpdateItem != null) {
                id = R.id.itemCoinWallet;
                // A required view that the binding does not keep; removing it from the layout
                // still makes bind fail.
                LinearLayout coinWalletItem = (LinearLayout) ViewFinder.findChildViewById(R.id.itemCoinWallet, rootView);
                if (coinWalletItem != null) {
                    id = R.id.itemFeedback;
                    SettingItemView feedbackItem = (SettingItemView) ViewFinder.findChildViewById(R.id.itemFeedback, rootView);
                    if (feedbackItem != null) {
                        id = R.id.itemMyMessage;
                        LinearLayout myMessageItem = (LinearLayout) ViewFinder.findChildViewById(R.id.itemMyMessage, rootView);
                        if (myMessageItem != null) {
                            id = R.id.itemMyReservation;
                            LinearLayout myReservationItem = (LinearLayout) ViewFinder.findChildViewById(R.id.itemMyReservation, rootView);
                            if (myReservationItem != null) {
                                id = R.id.itemWebViewEntry;
                                // Required for presence and type only; not passed to the
                                // constructor.
                                SettingItemView webViewEntryItem = (SettingItemView) ViewFinder.findChildViewById(R.id.itemWebViewEntry, rootView);
                                if (webViewEntryItem != null) {
                                    id = R.id.ivHead;
                                    AppCompatImageView headImage = (AppCompatImageView) ViewFinder.findChildViewById(R.id.ivHead, rootView);
                                    if (headImage != null) {
                                        id = R.id.ivSetting;
                                        AppCompatImageView settingIcon = (AppCompatImageView) ViewFinder.findChildViewById(R.id.ivSetting, rootView);
                                        if (settingIcon != null) {
                                            id = R.id.layoutProfile;
                                            ConstraintLayout profileLayout = (ConstraintLayout) ViewFinder.findChildViewById(R.id.layoutProfile, rootView);
                                            if (profileLayout != null) {
                                                id = R.id.profileAccent;
                                                View profileAccent = ViewFinder.findChildViewById(R.id.profileAccent, rootView);
                                                if (profileAccent != null) {
                                                    id = R.id.profileArrow;
                                                    // arrowIcon, avatarCard and nameRow are likewise
                                                    // required but not stored; avatarCard must be a
                                                    // MaterialCardView for its cast to pass.
                                                    AppCompatImageView arrowIcon = (AppCompatImageView) ViewFinder.findChildViewById(R.id.profileArrow, rootView);
                                                    if (arrowIcon != null) {
                                                        id = R.id.profileAvatarCard;
                                                        MaterialCardView avatarCard = (MaterialCardView) ViewFinder.findChildViewById(R.id.profileAvatarCard, rootView);
                                                        if (avatarCard != null) {
                                                            id = R.id.profileNameRow;
                                                            ConstraintLayout nameRow = (ConstraintLayout) ViewFinder.findChildViewById(R.id.profileNameRow, rootView);
                                                            if (nameRow != null) {
                                                                id = R.id.titleLayout;
                                                                FrameLayout titleLayout = (FrameLayout) ViewFinder.findChildViewById(R.id.titleLayout, rootView);
                                                                if (titleLayout != null) {
                                                                    id = R.id.tvDesc;
                                                                    TextView descText = (TextView) ViewFinder.findChildViewById(R.id.tvDesc, rootView);
                                                                    if (descText != null) {
                                                                        id = R.id.tvLevel;
                                                                        UserLevelBadgeView levelBadge = (UserLevelBadgeView) ViewFinder.findChildViewById(R.id.tvLevel, rootView);
                                                                        if (levelBadge != null) {
                                                                            id = R.id.tvName;
                                                                            TextView nameText = (TextView) ViewFinder.findChildViewById(R.id.tvName, rootView);
                                                                            if (nameText != null) {
                                                                                id = R.id.tvPassLabel;
                                                                                // The last required view; it too is checked only for
                                                                                // presence and type.
                                                                                TextView passLabelText = (TextView) ViewFinder.findChildViewById(R.id.tvPassLabel, rootView);
                                                                                if (passLabelText != null) {
                                                                                    // The root is cast to LinearLayout only here, after
                                                                                    // all nineteen lookups succeed, so a root of another
                                                                                    // class throws ClassCastException rather than
                                                                                    // producing the missing-view message.
                                                                                    return new FragmentMinePageBinding((LinearLayout) rootView, aboutItem, checkUpdateItem, feedbackItem, myMessageItem, myReservationItem, headImage, settingIcon, profileLayout, profileAccent, titleLayout, descText, levelBadge, nameText);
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
        // Every failed check above falls through to here with id naming the missing view;
        // getResourceName expands it to the full resource name in the message.
        Failures.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // Reached only if Failures.fail returns normally. bind then yields null, and inflate
        // passes that null on to its caller.
        return null;
    }
}
