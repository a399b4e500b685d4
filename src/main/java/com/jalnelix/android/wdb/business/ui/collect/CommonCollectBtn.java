/*
 * Follow button for a user: its selected state stands for following, and a click toggles it
 * through the server. A click first passes LoginHelper. handleFollow then picks follow or unfollow
 * from isSelected, sets mWaitingForResult to drop further clicks, and sends the request. A
 * successful answer posts a user_collect message, and handleCollectNotify sets the selected state
 * of registered buttons whose user id matches and reports onServerCallback. A shop id, if set,
 * adds a shop_collect_from_Shop message, and failures go to a CollectStatusServerListener or, for
 * request errors, to a toast.
 */
package com.jalnelix.android.wdb.business.ui.collect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.configmap.EmptyViewConfig;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.group.collect.bean.ShopCollectEvent;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UserCollectEvent;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.compat.R;

import java.util.HashMap;
import java.util.Map;

public class CommonCollectBtn extends FrameLayout {

  /**
   * Required: handleFollow refuses to run without it, and handleCollectNotify matches messages on
   * it.
   */
  private String mUserId;
  /**
   * Optional; only used for the extra shop message, which is skipped when this is empty.
   */
  private String mShopId;
  /**
   * Created on the first click and reused; any message it receives runs handleFollow, which lets a
   * follow resume after login.
   */
  private Handler mLoginHandler;
  private CollectStatusListener mListener;
  /**
   * True from sending a request until its callback runs; clicks in between are ignored, so every
   * callback path clears it.
   */
  private boolean mWaitingForResult = false;

  public CommonCollectBtn(Context context) {
    super(context);
    try {
      init();
    } finally {
      // Registration sits in finally so the button subscribes to user_collect even if init throws.
      WDMessager.getInstance().register(this);
    }
  }

  public CommonCollectBtn(Context context, AttributeSet attrs) {
    super(context, attrs);
    try {
      init();
    } finally {
      WDMessager.getInstance().register(this);
    }
  }

  public CommonCollectBtn(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    try {
      init();
    } finally {
      WDMessager.getInstance().register(this);
    }
  }

  public CommonCollectBtn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    try {
      init();
    } finally {
      WDMessager.getInstance().register(this);
    }
  }

  private void init() {
    initView();
    initEvent();
  }

  /**
   * A button given child views or its own background keeps them; only a bare button gets the
   * default selector background.
   */
  private void initView() {
    //如果已经有自定义的视图了
    if (getChildCount() > 0) {
      return;
    }
    // 检查自定义样式
    if (getBackground() == null) {
      setBackgroundResource(R.drawable.wdb_compat_ui_selector_collect);
    }
  }

  private void initEvent() {
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        clickFollowView();
      }
    });
  }

  /**
   * Sets only the local selected state; no message is posted and no listener is called.
   */
  public CommonCollectBtn setStatus(boolean followStatus) {
    if (followStatus) {
      setSelected(true);
    } else {
      setSelected(false);
    }
    return this;
  }

  public CommonCollectBtn setUserId(String userId) {
    this.mUserId = userId;
    return this;
  }

  public CommonCollectBtn setShopId(String shopId) {
    mShopId = shopId;
    return this;
  }

  public CommonCollectBtn setCollectStatusListener(CollectStatusListener listener) {
    this.mListener = listener;
    return this;
  }

  private void clickFollowView() {
    if (mLoginHandler == null) {
      mLoginHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
          handleFollow();
          return true;
        }
      });
    }
    // If checkLogin returns true the follow runs now; otherwise it runs only if a message later
    // reaches mLoginHandler.
    if (LoginHelper.checkLogin(getContext(), mLoginHandler)) {
      handleFollow();
    }
  }

  public void handleFollow() {
    // The empty user id check comes before the busy check, so a button without a user id shows a
    // toast on every click.
    if (!checkValid()) {
      ToastManager
          .appDefaultToast(getContext(), EmptyViewConfig.getConfig().requestErrorHint);
      return;
    }

    if (mWaitingForResult) {
      return;
    }

    mWaitingForResult = true;
    boolean isCollect;
    // Selected means currently following, so a selected button sends an unfollow.
    if (isSelected()) {
      isCollect = false;
      requestUnFollow();
    } else {
      isCollect = true;
      requestFollow();
    }

    // onUiCallback reports the requested state at once, before the server answers; the button's
    // own selected state changes only later, in handleCollectNotify.
    if (mListener != null) {
      mListener.onUiCallback(mUserId, isCollect);
    }
  }

  private boolean checkValid() {
    return !TextUtils.isEmpty(mUserId);
  }

  public interface CollectStatusListener {

    void onServerCallback(String userId, boolean isCollect);

    void onUiCallback(String userId, boolean isCollect);
  }

  public interface CollectStatusServerListener extends CollectStatusListener {

    void onServerCallbackFailure(String userId, boolean isCollect, ThorException e);
  }

  private void requestFollow() {
    Map<String, String> params = new HashMap<>(1);
    params.put("followedUser", mUserId);
    ThorManager.getInstance().getService(CollectUserApi.class)
        .collectUser(params,
            new ThorCallback<JSONObject>() {
              @Override
              public void onSuccess(ThorStatus status, JSONObject result) {
                handleFollowResult(status, result);
              }

              // A null body shows a toast and clears the flag. A true success posts the follow
              // message and the shop message. A false or missing success only reaches a
              // CollectStatusServerListener, with a null exception and the current, unchanged
              // selected state.
              void handleFollowResult(ThorStatus status, JSONObject object) {
                if (object == null) {
                  ToastManager
                      .appDefaultToast(getContext(), EmptyViewConfig.getConfig().requestErrorHint);
                  mWaitingForResult = false;
                  return;
                }
                Boolean requestSuccess = object.getBoolean("success");
                if (requestSuccess != null && requestSuccess) {
                  UserCollectEvent collectEvent = new UserCollectEvent();
                  collectEvent.collected = true;
                  collectEvent.userId = mUserId;
                  WDMessager.getInstance()
                      .post("user_collect", collectEvent);

                  notifyShopCollect(true);
                } else {
                  if (mListener instanceof CollectStatusServerListener) {
                    ((CollectStatusServerListener) mListener)
                        .onServerCallbackFailure(mUserId, isSelected(), null);
                  }
                }
                mWaitingForResult = false;
              }

              @Override
              public void onFailure(ThorException exception) {
                // Error code 14 is handled exactly like a successful follow, posting both
                // messages.
                if (exception.getCode() == REPEATED_COLLECT_CODE) {
                  UserCollectEvent collectEvent = new UserCollectEvent();
                  collectEvent.collected = true;
                  collectEvent.userId = mUserId;
                  WDMessager.getInstance()
                      .post("user_collect", collectEvent);

                  notifyShopCollect(true);
                } else {
                  // For other errors, a server listener gets the exception and isSelected(), which
                  // is false here because the button was not selected; otherwise the error
                  // description is shown in a toast.
                  if (mListener instanceof CollectStatusServerListener) {
                    ((CollectStatusServerListener) mListener)
                        .onServerCallbackFailure(mUserId, isSelected(), exception);
                  } else {
                    ToastManager
                        .appDefaultToast(getContext(), exception.getDescription());
                  }
                }
                mWaitingForResult = false;
              }
            });
  }

  private void requestUnFollow() {
    Map<String, String> params = new HashMap<>(1);
    params.put("followedUser", mUserId);
    ThorManager.getInstance().getService(CollectUserApi.class)
        .cancelCollectUser(params,
            new ThorCallback<JSONObject>() {
              @Override
              public void onSuccess(ThorStatus status, JSONObject result) {
                handleFollowResult(status, result);
              }

              void handleFollowResult(ThorStatus status, JSONObject object) {
                if (object == null) {
                  ToastManager
                      .appDefaultToast(getContext(), EmptyViewConfig.getConfig().requestErrorHint);
                  mWaitingForResult = false;
                  return;
                }
                Boolean requestSuccess = object.getBoolean("success");
                if (requestSuccess != null && requestSuccess) {
                  UserCollectEvent collectEvent = new UserCollectEvent();
                  collectEvent.collected = false;
                  collectEvent.userId = mUserId;
                  WDMessager.getInstance()
                      .post("user_collect", collectEvent);

                  notifyShopCollect(false);
                } else {
                  if (mListener instanceof CollectStatusServerListener) {
                    ((CollectStatusServerListener) mListener)
                        .onServerCallbackFailure(mUserId, isSelected(), null);
                  }
                }
                mWaitingForResult = false;
              }

              // Unlike follow, unfollow has no error code that counts as success.
              @Override
              public void onFailure(ThorException exception) {
                if (mListener instanceof CollectStatusServerListener) {
                  ((CollectStatusServerListener) mListener)
                      .onServerCallbackFailure(mUserId, isSelected(), exception);
                } else {
                  ToastManager
                      .appDefaultToast(getContext(), exception.getDescription());
                }
                mWaitingForResult = false;
              }
            });
  }

  public static final int REPEATED_COLLECT_CODE = 14;

  /**
   * Posts the shop event with the same collected flag as the user event, and only when a shop id
   * is set.
   */
  private void notifyShopCollect(boolean isCollect) {
    if (TextUtils.isEmpty(mShopId)) {
      return;
    }
    ShopCollectEvent message = new ShopCollectEvent();
    message.collected = isCollect;
    message.shopId = mShopId;
    WDMessager.getInstance().post("shop_collect_from_Shop", message);
  }

  @WDSubscribe(route = "user_collect")
  public void handleCollectNotify(WDMessage event) {
    // Values that are not a UserCollectEvent are ignored.
    Object value = event.getValue();
    if (value instanceof UserCollectEvent) {
      UserCollectEvent collect = (UserCollectEvent) value;
      String userId = collect.userId;
      boolean followed = collect.collected;
      // Matching uses equals, so only buttons showing the same user id update.
      if (!TextUtils.isEmpty(mUserId) && mUserId.equals(userId)) {
        if (followed) {
          setSelected(true);
        } else {
          setSelected(false);
        }
        if (mListener != null) {
          // onServerCallback fires here, on each matching button that gets the message, not from
          // the request callbacks.
          mListener.onServerCallback(userId, followed);
        }
      }
    }
  }

}
