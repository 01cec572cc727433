/*
 * Wraps the platform's account, payment, message and icon calls behind one lazily created object
 * whose state lives in static GlobalState fields, not in the instance. getInstance builds it on
 * first use: it turns off header caching on the shared CNetHttpTransfer, creates storage
 * subdirectories, applies optional debug URL overrides, and clears the cache root. Most public
 * methods create a fresh request object per call and hand it the arguments, the Context and the
 * NdCallbackListener, so results arrive through that listener. Session getters read
 * GlobalState.loggedIn and return null while it is false. Saved login settings come first from
 * CredentialStore and otherwise from LoginPreferences.
 */
package com.nd.commplatform;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.nd.commplatform.appinfo.AccountStore;
import com.nd.commplatform.appinfo.AppInfoRecorder;
import com.nd.commplatform.appinfo.CacheDirectory;
import com.nd.commplatform.appinfo.CredentialStore;
import com.nd.commplatform.appinfo.IconCache;
import com.nd.commplatform.appinfo.LoginPreferences;
import com.nd.commplatform.appinfo.PortraitCache;
import com.nd.commplatform.appinfo.SdkSetup;
import com.nd.commplatform.appinfo.SmsReceiver;
import com.nd.commplatform.appinfo.ThirdPartyIconCache;
import com.nd.commplatform.config.GlobalState;
import com.nd.commplatform.config.ServerUrls;
import com.nd.commplatform.api.user.AccountLogin;
import com.nd.commplatform.api.user.AvatarUploader;
import com.nd.commplatform.api.user.UserInfoRequest;
import com.nd.commplatform.api.user.UserInfoUpdater;
import com.nd.commplatform.api.service.AppServiceInfoRequest;
import com.nd.commplatform.api.service.MessageDetailRequest;
import com.nd.commplatform.api.service.RequestDispatcher;
import com.nd.commplatform.api.service.SysMessageList;
import com.nd.commplatform.request.AccountBindingRequest;
import com.nd.commplatform.request.AccountRegisterRequest;
import com.nd.commplatform.request.AccountTypeRequest;
import com.nd.commplatform.request.AchievementRequest;
import com.nd.commplatform.request.ActionRequest;
import com.nd.commplatform.request.AppRequest;
import com.nd.commplatform.request.BalanceRequest;
import com.nd.commplatform.request.BindAccountRequest;
import com.nd.commplatform.request.BoundAccountList;
import com.nd.commplatform.request.CaptchaRequest;
import com.nd.commplatform.request.ImageUploader;
import com.nd.commplatform.request.LoginRequest;
import com.nd.commplatform.request.LogoutRequest;
import com.nd.commplatform.request.NoticeRequest;
import com.nd.commplatform.request.PayRecordRequest;
import com.nd.commplatform.request.PayStatusRequest;
import com.nd.commplatform.request.PlatformInfoRequest;
import com.nd.commplatform.request.PurchaseRequest;
import com.nd.commplatform.request.RechargeRecordRequest;
import com.nd.commplatform.request.RequestSender;
import com.nd.commplatform.request.ThirdPartyListRequest;
import com.nd.commplatform.request.ThirdPartyQueryRequest;
import com.nd.commplatform.entry.NdAppServProInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdDetailSysMsgInfo;
import com.nd.commplatform.entry.NdIcon;
import com.nd.commplatform.entry.NdLoginConfig;
import com.nd.commplatform.entry.NdMyBaseInfo;
import com.nd.commplatform.entry.NdMyUserInfo;
import com.nd.commplatform.entry.NdNewAppVersionInfo;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.entry.NdPayRecord;
import com.nd.commplatform.entry.NdReChargingRecord;
import com.nd.commplatform.entry.NdSysMsgInfo;
import com.nd.commplatform.entry.NdThirdPartyPlatform;
import com.nd.commplatform.entry.NdUserInfo;
import com.nd.commplatform.entry.ThirdAccountTypeInfo;
import com.nd.net.netengine.CNetHttpTransfer;

import java.io.File;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PlatformFacade {

	public static final int AGE_GROUP = 4;
	
	public static final int CODE_RECHARGE_DONE = 0x18;

	public static final int CODE_PAY_RESULT = 0x17;
	
	public static final int CODE_ACCOUNT_LIST = 0x15;

	public static final int CODE_NOTICE = 0x16;
	
	public static final int TYPE_DEFAULT = 1;
	
	public static final int TYPE_PAYMENT = 1;

	public static final int TYPE_ACCOUNT = 2;

	public static final int TYPE_THIRD_PARTY = 3;
		
	public static final int RESULT_OK = 0;
	
	public static final int REQUEST_CODE_LOGIN = 1000;

	public static final int REQUEST_CODE_RECHARGE = 1001;

	public static final int REQUEST_CODE_REGISTER = 1002;
	public static final int REQUEST_CODE_SMS = 1003;
	public static final int REQUEST_CODE_BIND = 1004;

	public static final int REQUEST_CODE_UPLOAD = 1005;
	
    public static final int MODE_ONLINE = 1;

	public static final int TYPE_UER_INFO = 2;

	public static final int TYPE_SYS_MSG = 11;

    /**
     * Subdirectory names: createStorageDirs creates them through CacheDirectory, and the icon
     * loaders select one of them on a shared cache before each load.
     */
    private static final String THIRD_PLATFORM_DIR = "3rd_platform";
    private static final String LEADERBOARD_DIR = "leaderboard";
	private static final String PORTRAIT_DIR = "portrait";
	private static final String APP_DIR = "app";
	private static final String ACHIEVEMENT_DIR = "achievement";

	/**
	 * Bit flags that loginWithFlags tests with the literals 4, 1 and 2, so changing a value here
	 * does not change that method.
	 */
	public static final int FLAG_AUTO_LOGIN = 1 << 2;
    public static final int FLAG_SAVE_PASSWORD = 1 << 0;
	public static final int FLAG_SAVE_ACCOUNT = 1 << 1;
	
	public static final int ACCOUNT_TYPE_PHONE = 2;

	public static final int MAX_RETRY_COUNT = 10;
	public static final int STATUS_CACHE_SIZE = 8;
	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;
	public static final int PAGE_SIZE_DEFAULT = 20;

	/**
	 * Set on the first getInstance call and then returned unchanged by every later call.
	 */
	private static PlatformFacade INSTANCE = null;

	/**
	 * Becomes true only after AppInfoRecorder.saveAppInfo succeeds in initSdk, so a failed save is
	 * tried again on the next initSdk call.
	 */
	private boolean initialized = false;

	private PlatformFacade() {
	}

	private String getAppKey() {
		return GlobalState.appKey;
	}
	
	/**
	 * All setup runs only on the first call. File.delete removes only files and empty directories,
	 * so a non-empty subdirectory stays, and then the root delete also leaves the root in place.
	 */
	public static PlatformFacade getInstance() {
		if (INSTANCE == null) {
			CNetHttpTransfer.getInstance().setCacheHeaderFields(false);
			
			INSTANCE = new PlatformFacade();
			INSTANCE.init();

			try {
				File rootFile = new File(GlobalState.getCacheRoot());
				if (rootFile.isDirectory()) {
					File[] files = rootFile.listFiles();
					if (files != null) {
						for (File file : files) {
							file.delete();
						}
					}
					rootFile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return INSTANCE;
	}

	/**
	 * Acts only when external storage is mounted and CredentialStore reports its storage ready. It
	 * creates the five subdirectories and then clears the AccountStore cache and the credential
	 * storage; otherwise nothing changes.
	 */
	private void createStorageDirs() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (CredentialStore.isStorageReady()) {
				//create subdir
		        new CacheDirectory(PORTRAIT_DIR).create();
		        new CacheDirectory(APP_DIR).create();
		        new CacheDirectory(ACHIEVEMENT_DIR).create();
		        new CacheDirectory(THIRD_PLATFORM_DIR).create();
				new CacheDirectory(LEADERBOARD_DIR).create();

				AccountStore.clearCache();
				
				CredentialStore.clearStorage();
			}
		}
	}

	/**
	 * Runs only while GlobalState.debugEnabled is set and external storage is mounted. It reads
	 * debugUrl.xml at the storage root, or at "/sdcard" when the root path is empty. For example,
	 * a direct child element named actpayurl with text X sets ServerUrls.payUrl to X, because
	 * names are matched case-insensitively. A missing file changes nothing.
	 */
	private void loadDebugUrls() {
		if (!isDebugEnabled()) {
			return;
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String extRoot = Environment.getExternalStorageDirectory().getPath();
			if (extRoot == null || extRoot.equals("")) {
				extRoot = "/sdcard";
			}
			StringBuilder urlConfig = new StringBuilder(extRoot);
			urlConfig.append(File.separator).append("debugUrl.xml");
			File file = new File(urlConfig.toString());
			if (file.exists()) {
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					try {
						// With this feature, any DOCTYPE makes parse throw SAXException. That
						// exception is caught below, so no URL is changed.
						factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException e) {
						// parser does not support the feature, at least keep entities unexpanded
						factory.setExpandEntityReferences(false);
					}
					DocumentBuilder builder = factory.newDocumentBuilder();
					// The whole file is parsed before the loop, so a malformed file leaves every
					// ServerUrls field as it was.
					Document document = builder.parse(file);
					Element root = document.getDocumentElement();
					if (root != null) {
						NodeList nodes = root.getChildNodes();
						if (nodes != null) {
							int length = nodes.getLength();
							for (int i = 0; i < length; i++) {
								Node node = nodes.item(i);
								// Text and whitespace nodes between elements are skipped. An
								// element with no child node is also skipped, so an empty tag
								// keeps the current URL.
								if (node.getNodeType() == Node.ELEMENT_NODE) {
									Element item = (Element) node;
									String key = item.getNodeName();
									Node child = item.getFirstChild();
									if (child == null) {
										continue;
									}
									// Only the first child node is read, so the value is that
									// node's value alone, not all of the element's text.
									String value = child.getNodeValue();
									if (key.equalsIgnoreCase("ActUserCenterUrl")) {
										ServerUrls.userCenterUrl = value;
									} else if (key.equalsIgnoreCase("ActPayUrl")) {
										ServerUrls.payUrl = value;
									} else if (key.equalsIgnoreCase("ActRechargeUrl")) {
										ServerUrls.rechargeUrl = value;
									} else if (key.equalsIgnoreCase("ActFPUrl")) {
										ServerUrls.fpUrl = value;
									} else if (key.equalsIgnoreCase("ActMessageUrl")) {
										ServerUrls.messageUrl = value;
									} else if (key.equalsIgnoreCase("ActWebRechargeUrl")) {
										ServerUrls.webRechargeUrl = value;
									} else if (key.equalsIgnoreCase("ActRankUrl")) {
										ServerUrls.rankUrl = value;
									} else if (key.equalsIgnoreCase("ActAppCenterUrl")) {
									}
								}
							}
						}
					}
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void init() {
		createStorageDirs();
		loadDebugUrls();
	}

	/**
	 * 检查缓存值:
	 * 0 值为 "0";
	 * -18003 值为其他内容;
	 * -18004 没有缓存值
	 * */
	public int checkCachedValue(String key) {
		// A null map or null key returns -18004 directly. A value that is empty after trimming
		// also gives -18004. The "0" test is not trimmed, so "0" gives 0 while " 0 " gives -18003.
		int ret = -18004;
		do {
			if (GlobalState.cachedValues == null || key == null) {
				break;
			}

			String value = GlobalState.cachedValues.get(key);
			if (value == null || value.trim().equals("".trim())) {
				ret = -18004;
				break;
			}

			if (value != null && !value.trim().equals("".trim()) && value.equals("0")) {
				ret = 0;
				break;
			}

			ret = -18003;
		} while (false);
		return ret;
	}

    
    /**
     * HasSimCard is "1" whenever getSubscriberId returns non-null. The session key is appended
     * directly after the recharge URL; getSessionKey returns null when logged out, and
     * StringBuilder writes that as "null". For example, URL U with a SIM, logged out, gives
     * "Unull&HasSimCard=1".
     */
    public String buildSimQuery(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
        String imsicode = tm.getSubscriberId();
        String simcard = "0";
        if (imsicode != null) {
            simcard = "1";
        }
        StringBuilder urlBuilder = new StringBuilder(String.valueOf(ServerUrls.webRechargeUrl));
        urlBuilder.append(getSessionKey()).append("&HasSimCard=").append(simcard);
        return urlBuilder.toString();
    }

    public int getDefaultValue() {
        return 0;
    }
    
    public void setAppId(int appId) {
        GlobalState.appId = appId;
    }
    
    public void startRequest(int type, String json, final Context context, NdCallbackListener callbackListener) {
        // A new dispatcher per call means no request state is shared between calls.
        RequestDispatcher requestDispatcher = new RequestDispatcher();
        requestDispatcher.dispatch(type, json, context, callbackListener);
    }
    
    public void startAction(int action, String notifyId, String parameters, boolean baseParam, Context context, NdCallbackListener callbackListener) {
        ActionRequest actionRequest = new ActionRequest();
        actionRequest.execute(action, notifyId, parameters, baseParam, context, callbackListener);
    }
    
    /**
     * @param context
     * @param callbackListener
     * @description 检查版本
     */
    public void checkAppUpdate(Context context, NdCallbackListener<NdNewAppVersionInfo> callbackListener) {
        // The version sent is the versionCode of the calling app's own package, as a string. If
        // the package lookup throws, the exception is printed and the listener is not called from
        // here.
        try {
        	com.nd.commplatform.api.user.VersionChecker versionAdapter = new com.nd.commplatform.api.user.VersionChecker();
            String packageName = context.getPackageName();
            versionAdapter.check(packageName, AccountStore.getAppKey(), String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode), context, callbackListener);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    public void restoreFromBundle(Bundle state) {
        // Reads the keys that saveToBundle writes. A missing key yields Bundle's defaults, 0 for
        // the id and null for the key, and these still overwrite GlobalState.
        if (state != null) {
            int ndAppId = state.getInt("ndappid");
            String ndAppKey = state.getString("ndappkey");
            setAppId(ndAppId);
            setAppKey(ndAppKey);
        }
    }
    
    public void purchase(NdBuyInfo info, final Context context, final NdCallbackListener<Float> callbackListener) {
        // Prices and count become strings through String.valueOf; for example, a float price of
        // 1.5 is sent as "1.5".
        PurchaseRequest first = new PurchaseRequest();
        first.submit(info.getSerial(), info.getProductId(), info.getProductName(), String.valueOf(info.getProductPrice()), 
                String.valueOf(info.getProductOrginalPrice()), String.valueOf(info.getCount()), info.getDescription(), context, callbackListener);
    }
    
    /**
     * @param year  -1 代表当前年份
     * @param month -1 代表当前月份
     * @description 例如 2015, 2 查询 201502; 年份月份都为 -1 时不限定年月
     */
    public void getRechargeRecords(NdPagination pagination, int year, int month, final Context context,
            final NdCallbackListener<NdPageList<NdReChargingRecord>> callbackListener) {
        RechargeRecordRequest rechargeRecord = new RechargeRecordRequest();
        // yearMonth stays null, meaning no month filter, only when both year and month are -1.
        // Examples: (2015, 2) gives "201502"; (-1, 3) gives the current year plus "03"; (2015, -1)
        // gives "2015" plus the current month.
        String yearMonth = null;
        if (-1 != year && -1 != month) {
            // A month outside 1..12 returns without sending a request, so the listener never hears
            // back.
            if (month < 1 || month > 12) {
                return;
            }
            yearMonth = String.format("%04d%02d", year, month);
        } else if (-1 == year && -1 != month) {
            if (month < 1 || month > 12) {
                return;
            }
            long date = System.currentTimeMillis();
            // SimpleDateFormat uses the device's default time zone, so "current year" follows
            // local time.
            Format dateFormat = new SimpleDateFormat("yyyy");
            String currentYear = dateFormat.format(new Date(date));
            yearMonth = String.format("%s%02d", currentYear, month);
        } else if (-1 != year && -1 == month) {
            long date = System.currentTimeMillis();
            Format dateFormat = new SimpleDateFormat("MM");
            String currentMonth = dateFormat.format(new Date(date));
            yearMonth = String.format("%04d%s", year, currentMonth);
        }
        rechargeRecord.fetch(pagination.getPageIndex(), pagination.getPageSize(), yearMonth, context, callbackListener);
    }
    
    public void getSysMessages(NdPagination pagination,
            final Context context, final NdCallbackListener<NdPageList<NdSysMsgInfo>> callbackListener) {
        SysMessageList msgListRequest = new SysMessageList();
        msgListRequest.fetch(pagination, context, callbackListener);
    }
    
    /**
     * @param info
     * @param context
     * @param callbackListener
     * @description 更新用户信息
     */
    public void updateUserInfo(NdUserInfo info, Context context,
            NdCallbackListener callbackListener) {
        UserInfoUpdater modifyInfo = new UserInfoUpdater();
        modifyInfo.update(info, context, callbackListener);
    }
    
    /**
     * 账户登录
     */
    public void loginWithFlags(String userName, int ndFlag, Context context,
            NdCallbackListener<NdUserInfo> callbackListener) {
        AccountLogin accountLogin = new AccountLogin();
        // Each flag becomes "1" or "0". For example, ndFlag 5 (4|1) gives autoLogin "1",
        // savePassword "1" and saveAccount "0".
        String autoLogin = (ndFlag & 4) != 0 ? "1" : "0";
        String savePassword = (ndFlag & 1) != 0 ? "1" : "0";
        String saveAccount = (ndFlag & 2) != 0 ? "1" : "0";
        accountLogin.login(userName, savePassword, saveAccount, autoLogin, context, callbackListener);
    }
    
    public void uploadBytes(String userName, int flag, byte[] bytes, Context context, NdCallbackListener callbackListener) {
        ImageUploader imgUploader = new ImageUploader();
        imgUploader.upload(userName, flag, bytes, context, callbackListener);
    }
    
    public void requestWithString(String action, Context context, NdCallbackListener callbackListener) {
        AppRequest appRequest = new AppRequest();
        appRequest.request(action, context, callbackListener);
    }
    
    public void listenSmsCode(String phoneNumber, String regexp, Context context, NdCallbackListener<Integer> callbackListener) {
        // Each call registers a new SmsReceiver for SMS_RECEIVED on the given context. It then
        // stores the phone number and regexp through AccountStore.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        SmsReceiver receiver = new SmsReceiver(regexp, callbackListener, context);
        context.registerReceiver(receiver, filter);
        AccountStore.saveSmsListener(phoneNumber, regexp, context);
    }
    
    public void bindAccount(String userName, String verifyCode, String session, Context context, NdCallbackListener callbackListener) {
        BindAccountRequest bindRequest = new BindAccountRequest();
        bindRequest.bind(userName, verifyCode, session, context, callbackListener);
    }
    
    /** 注册账号 */
    public void registerAccount(String userName, String pwd, String confirmPwd, boolean autoLogin, boolean savePwd, Context context,
                                NdCallbackListener callbackListener) {
        // The session is reset before the request is built, as loginWithConfig also does before
        // logging in.
        GlobalState.resetSession();
        AccountRegisterRequest registerRequest = new AccountRegisterRequest(savePwd);
        registerRequest.register(userName, pwd, confirmPwd, autoLogin, context, callbackListener);
    }
    
    public void setNetworkMode(boolean online, Context context) {
        // Going offline clears the stored credentials, while going online only switches auto-login
        // on. Both paths end with commit so the change is written.
        if (!online) {
        	LoginPreferences.clearCredentials(context);
        } else {
        	LoginPreferences.setAutoLogin(context, online);
        }
        LoginPreferences.commit(context);
    }
    
    /**
     * @param context
     * @param callbackListener
     * @description 上传头像
     */
    public void uploadFile(byte[] data, Context context, NdCallbackListener<String> callbackListener) {
        AvatarUploader uploader = new AvatarUploader();
        uploader.upload(data, context, callbackListener);
    }
    
	public boolean autoLogin(final Context context,
			final NdCallbackListener callbackListener,
			final NdMiscCallbackListener.OnLoginProcessListener loginProcessListener) {
		// Returns true when a login was started, not when it succeeded. That needs a valid saved
		// config with auto-login on and a non-empty stored password. The real password replaces
		// the mask that loadLoginConfig puts in the config.
		boolean trigger = false;
		final NdLoginConfig config = loadLoginConfig(context);

		if (config != null && config.isValid()) {
			if (!config.isAutoLogin()) {
				trigger = false;
			} else {
				String password = LoginPreferences.getPassword(context);
				if (password != null && !password.equals("")) {
					config.setPassword(password);
					// The login starts inside the bound-accounts callback whatever ret it gets, so
					// that list request always runs first.
					getBoundAccounts(context, new NdCallbackListener<ArrayList<String>>() {
						@Override
						public void callback(int ret, ArrayList<String> data) {
							loginWithConfig(config, context, callbackListener, loginProcessListener);
						}
					});
					
					trigger = true;
				} else {
					trigger = false;
				}
			}
		} else {
			trigger = false;
		}
		
		return trigger;
	}
	
	/**
	 * Always returns true. With a null process listener, no listener is set here and the login
	 * still runs.
	 */
	private boolean loginWithConfig(NdLoginConfig config, Context context,
			final NdCallbackListener callbackListener,
			final NdMiscCallbackListener.OnLoginProcessListener loginProcessListener) {
		GlobalState.resetSession();
		LoginRequest loginRequest = new LoginRequest();
		if (loginProcessListener != null) {
			NdMiscCallbackListener.setOnLoginProcessListener(loginProcessListener);
		}
		loginRequest.login(
				config.getUserName(), config.getPassword(),
				config.isAutoLogin(), config.isSavePassword(),
				context,
				callbackListener);
		
		return true;
	}

	/**
	 * The config's password is sent exactly as held. A config from loadLoginConfig carries a mask
	 * there, which autoLogin and updateSavedAccount replace with the stored password before
	 * logging in.
	 */
	public boolean loginByConfig(NdLoginConfig config, Context context,
			final NdCallbackListener callbackListener,
			final NdMiscCallbackListener.OnLoginProcessListener loginProcessListener) {
		boolean success = false;

		if (config != null && config.isValid()) {
			success = loginWithConfig(config, context, callbackListener, loginProcessListener);
		}

		return success;
	}
	
	public boolean loadAppIcon(String iconName, String iconUrl, int memCacheOnly, Context context, NdCallbackListener<NdIcon> iconListener) {
		// IconCache is one shared instance, so its directory is reset to APP_DIR before every
		// load; the portrait and third-party loaders do the same with their own caches.
		IconCache appIconCache = IconCache.getInstance();
		appIconCache.setDirectory(APP_DIR);
		
		return appIconCache.loadIcon(iconName, memCacheOnly, iconUrl, context, iconListener);
	}

	/**
	 * 账号修改
	 * */
	public boolean updateSavedAccount(String userName, boolean autoSavePwd,
			boolean autoLogin, Context context,
			NdCallbackListener callbackListener,
			NdMiscCallbackListener.OnLoginProcessListener loginProcessListener) {
		// Needs a valid saved config with save-password on and a non-empty password in
		// LoginPreferences. The user name and both flags then come from the arguments, and the
		// password from LoginPreferences, even when the config came from CredentialStore.
		boolean triggered = false;
		NdLoginConfig config = loadLoginConfig(context);

		if (config != null && config.isValid()) {
			do {
				if (!config.isSavePassword()) {
					break;
				}
				
				String password = LoginPreferences.getPassword(context);
				if (password == null || password.equals("")) {
					break;
				}

				config.setUserName(userName);
				config.setPassword(password);
				config.setAutoLogin(autoLogin);
				config.setSavePassword(autoSavePwd);
				
				triggered = loginWithConfig(config, context, callbackListener, loginProcessListener);
			} while (false);
		}
		
		return triggered;
	}
	
	public void clearLoginState(Context context) {
		// Only auto-login is switched off; the saved account and password stay.
		LoginPreferences.setAutoLogin(context, false);
		LoginPreferences.commit(context);
	}
	
	public void getThirdPartyPlatforms(Context context, NdCallbackListener<List<NdThirdPartyPlatform>> callbackListener) {
		ThirdPartyListRequest request = new ThirdPartyListRequest();
		request.fetch(context, callbackListener);
	}
	
	public void saveToBundle(Bundle bundle) {
        if (bundle != null) {
            // Writes the same keys that restoreFromBundle reads. The values come from GlobalState
            // through the shared instance.
            bundle.putInt("ndappid", getInstance().getAppId());
            bundle.putString("ndappkey", getInstance().getAppKey());
        }
	}

	public void getPayRecords(NdPagination pagination, Context context,
			NdCallbackListener<NdPageList<NdPayRecord>> callbackListener) {
		PayRecordRequest payRecordRequest = new PayRecordRequest();
		// The app id sent is the one currently in GlobalState, as set through setAppId or
		// restoreFromBundle.
		payRecordRequest.fetch(GlobalState.appId, pagination.getPageIndex(), pagination.getPageSize(), context, callbackListener);
	}
	
	public void removeCachedValue(String key) {
		// A null key or missing map is ignored, so the call is a no-op then.
		if (key != null && GlobalState.cachedValues != null) {
			GlobalState.cachedValues.remove(key);
		}
	}
	
	public void getMessageDetail(String msgId, Context context,
			NdCallbackListener<NdDetailSysMsgInfo> callbackListener) {
		MessageDetailRequest request = new MessageDetailRequest();
		request.fetch(msgId, context, callbackListener);
	}
	
	public void checkAccountBinding(String userName, String password,
			String sessionId, boolean savePassword, boolean autoLogin,
			Context context,
			NdCallbackListener callbackListener) {
		AccountBindingRequest request = new AccountBindingRequest();
		request.check(userName, password, sessionId, savePassword, autoLogin,
				context, callbackListener);
	}
	
	public boolean isDebugEnabled() {
		return GlobalState.debugEnabled;
	}
	
	public boolean loadPortrait(String iconName, String iconUrl, int memCacheOnly, Context context, NdCallbackListener<NdIcon> iconListener) {
		PortraitCache cache = PortraitCache.getInstance();
		cache.setDirectory(PORTRAIT_DIR);
		
		return cache.loadIcon(iconName, memCacheOnly, iconUrl, context, iconListener);
	}
	
	public boolean loadThirdPlatformIcon(String iconName, String iconUrl, Context context, NdCallbackListener<NdIcon> iconListener) {
		ThirdPartyIconCache cache = ThirdPartyIconCache.getInstance();
		cache.setDirectory(THIRD_PLATFORM_DIR);
		
		// Passes the fixed value 1 for the memCacheOnly argument that the other two loaders take
		// from their callers.
		return cache.loadIcon(iconName, 1, iconUrl, context, iconListener);
	}
	
	public void getAppServiceInfo(Context context, NdCallbackListener<NdAppServProInfo> callbackListener) {
		AppServiceInfoRequest request = new AppServiceInfoRequest();
		request.fetch(context, callbackListener);
	}
	
	public void setAppKey(String appKey) {
	    GlobalState.appKey = appKey;
	}
	
	public void requestAchievement(String json, Context context, NdCallbackListener achvListener) {
		AchievementRequest request = new AchievementRequest();
		request.submit(json, context, achvListener);
	}
	
	public void submitRequest(String json, String action, Context context, NdCallbackListener<Object> callbackListener) {
		RequestSender sender = new RequestSender();
		sender.send(json, action, context, callbackListener);
	}
	
	public boolean isAutoLogin(Context context) {
		NdLoginConfig config = loadLoginConfig(context);
		
		// False when no valid saved config exists, whatever the stored flag says.
		return (config != null && config.isValid() ? config.isAutoLogin() : false);
	}

	/**
	 * 返回保存的登录配置, 没有可用配置时返回 null
	 * */
	public NdLoginConfig loadLoginConfig(Context context) {
		// The real password is never returned: the config gets "********" only when auto-login or
		// save-password is on and a non-empty password is stored. CredentialStore is tried first.
		// If it reports a stored login but its account is empty after reload, the code falls back
		// to LoginPreferences.
		NdLoginConfig config = null;

		boolean memAutoLogin = false;

		String phone = AccountStore.getStoredAccount(context);
		config = new NdLoginConfig();
		CredentialStore store = new CredentialStore(null);
		String mem_account = "";
		if (store.hasStoredLogin()) {
			mem_account = store.getStoredAccount();
			memAutoLogin = store.isAutoLoginEnabled();
		
			do {
				store.reload();
				if (store.getStoredAccount().length() > 0) {
					config.setUserName(store.getStoredAccount());
				} else {
					break;
				}

				boolean autoLogin = store.isAutoLoginEnabled();
				boolean savePwd = store.isSavePasswordEnabled();

				if (autoLogin || savePwd) {
					String password = store.getStoredPassword();
					if (password != null && !password.equals("")) {
						config.setPassword("********");
					}
				}
				
				config.setAutoLogin(autoLogin);
				config.setSavePassword(savePwd);
				
				return config;
			} while (false);
		}
		
		do {
			String uin = LoginPreferences.getSavedUin(context);
			// Preferences are used only when the AccountStore account or the saved uin is null, or
			// the two are equal. For example, "p1" against "p2" yields null.
			if (phone == null || uin == null || phone.equals(uin)) {
				String userName = LoginPreferences.getSavedUserName(context);
				if (userName == null) {
					config = null;
					break;
				}

				config.setUserName(userName);

				boolean autoLogin = LoginPreferences.isAutoLogin(context);
				// An account CredentialStore held with auto-login off overrides the preferences.
				// For example, preferences saying auto-login true still give false here.
				if (mem_account.length() > 0 && !memAutoLogin) {
					autoLogin = false;
				}
				boolean savePwd = LoginPreferences.isSavePassword(context);

				if (autoLogin || savePwd) {
					String password = LoginPreferences.getPassword(context);
					if (password != null && !password.equals("")) {
						config.setPassword("********");
					}
				}
				
				config.setAutoLogin(autoLogin);
				config.setSavePassword(savePwd);
				
				return config;
			}
			
			config = null;
		} while (false);
		
		return config;
	}
	
	public void getBalance(Context context, NdCallbackListener<Float> callbackListener) {
		BalanceRequest request = new BalanceRequest();
		request.fetch(context, callbackListener);
	}

	public void getUserInfo(String accountId, Context context,
			NdCallbackListener callbackListener) {
		// A null id is sent as an empty string.
		if (accountId == null) {
			accountId = "";
		}
		
		UserInfoRequest request = new UserInfoRequest();
		request.fetch(accountId, context, callbackListener);
	}
	
	public void queryThirdParty(String appId, String allParam, Context context, NdCallbackListener callbackListener) {
		ThirdPartyQueryRequest request = new ThirdPartyQueryRequest();
		request.query(appId, allParam, context, callbackListener);
	}
	
	public String getUserName() {
		return GlobalState.userName;
	}

	public void initSdk(Context context) {
		// Every call clears LoginPreferences.instance and runs SdkSetup.setup. The app info is
		// saved only until one save succeeds.
		Log.d("91SDK version", "1.6.5");
		LoginPreferences.instance = null;
		SdkSetup.setup(context);
		
		if (!initialized) {
			try {
            	AppInfoRecorder.saveAppInfo(context);
				initialized = true;
            } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
            }
		}
	}

	public void getAccountTypes(Context context, NdCallbackListener<List<ThirdAccountTypeInfo>> callbackListener) {
		AccountTypeRequest request = new AccountTypeRequest();
		request.fetch(context, callbackListener);
	}
	
	public void checkPayStatus(String serialNo, Context context, NdCallbackListener<Integer> callbackListener) {
		PayStatusRequest request = new PayStatusRequest();
		request.check(serialNo, context, callbackListener);
	}
	
	/**
	 * 查帐号id
	 * */
	public String getUin() {
		// getUin, getSessionKey, getAccountId, getChecksumToken and getAppName all return null
		// while GlobalState.loggedIn is false, even if GlobalState still holds an older value.
		String uin = null;
		if (isLoggedIn()) {
			uin = GlobalState.uin;
		}

		return uin;
	}
	
	public void clearCredentials(Context context) {
		// Only the stored password is set to null; the account name and flags stay.
		LoginPreferences.setPassword(context, null);
	}

	/**
	 * 已登录时直接回调 RESULT_OK, new String[]{userName, verifyStatus}, 否则向服务器请求
	 * */
	public void getUserDisplayInfo(Context context, NdCallbackListener<String[]> callbackListener) {
		// When logged in, no request is sent and the listener gets the cached name and
		// verifyStatus as a string; for example, status 1 gives "1". A null listener is skipped on
		// that path.
		if (isLoggedIn()) {
			if (callbackListener != null) {
				callbackListener.callback(RESULT_OK, new String[] { GlobalState.userName, String.valueOf(GlobalState.verifyStatus) });
			}
		} else {
			PlatformInfoRequest request = new PlatformInfoRequest();
			request.fetch(context, callbackListener);
		}
	}

	public void sendVerifyCode(String phone, Context context,
			NdCallbackListener<String> callbackListener) {
		CaptchaRequest request = new CaptchaRequest();
		request.send(phone, context, callbackListener);
	}

	public String getSessionKey() {
		String sessionKey = null;
		if (isLoggedIn()) {
			sessionKey = GlobalState.sessionKey;
		}

		return sessionKey;
	}
	
	public void logout(Context context, NdCallbackListener callbackListener) {
		// When logged out, nothing happens and the listener is not called. Otherwise the session
		// is reset and sessionKey nulled right after logout() returns, without waiting on the
		// callback's result.
		if (isLoggedIn()) {
		    LogoutRequest request = new LogoutRequest();
		    request.logout(context, callbackListener);
			GlobalState.resetSession();
			GlobalState.sessionKey = null;
		}
	}

	public String getNickName() {
		return GlobalState.nickName;
	}
	
	public void getBoundAccounts(Context context, NdCallbackListener<ArrayList<String>> callbackListener) {
		BoundAccountList request = new BoundAccountList();
		request.fetch(context, callbackListener);
	}

	public void getNotice(Context context, NdCallbackListener<String> callbackListener) {
		NoticeRequest request = new NoticeRequest();
		request.fetch(context, callbackListener);
	}
	
	public boolean isLoggedIn() {
		return GlobalState.loggedIn;
	}

	public String getAppName() {
		return isLoggedIn() ? GlobalState.appName : null;
	}

	public String getAccountId() {
		String accId = null;
		if (isLoggedIn()) {
			accId = GlobalState.accountId;
		}

		return accId;
	}

	public int getAppId() {
		return GlobalState.appId;
	}

	public boolean isPaymentEnabled() {
		String payable = GlobalState.paymentSwitch;

		// Only the exact string "0" disables payment, so null, " 0" or any other value counts as
		// enabled.
		return (payable == null || !payable.equals("0"));
	}

	public NdMyUserInfo getMyUserInfo() {
		// Built from GlobalState without checking the login state, so fields may be null or from
		// an earlier session.
		NdMyUserInfo user = new NdMyUserInfo();
		NdMyBaseInfo base = new NdMyBaseInfo();
		base.setUin(GlobalState.uin);
		base.setNickName(GlobalState.nickName);
		base.setCheckSum(GlobalState.checkSum);
		
		user.setNdMyBaseInfo(base);
		return user;
	}
	
	public boolean isVerified() {
		boolean verified = true;
		do {
			// Only a status of exactly 0 counts as unverified; any other value, negative ones
			// included, gives true.
			if (GlobalState.verifyStatus == 0) {
				verified = false;
			}
		} while (false);

		return verified;
	}

	public String getChecksumToken() {
		String checksumToken = null;
		if (isLoggedIn()) {
			checksumToken = GlobalState.checksumToken;
		}

		return checksumToken;
	}
}
