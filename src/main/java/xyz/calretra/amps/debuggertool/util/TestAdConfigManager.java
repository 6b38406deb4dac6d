/*
 * Lets a debugging tool swap the ad SDK's mediation configuration for one fetched under a test app
 * id, and write the result where the SDK keeps its cached configuration. requestTestConfig fetches
 * and decrypts a test configuration and saves it as JSON. applyTestConfig starts from a saved copy
 * of the original configuration, or from the SDK's in-memory one, which it saves on first use. It
 * deep-copies that configuration, replaces each space's ad-source lists with those of a matching
 * test space, optionally drops sources whose seat id is not selected, and stores the encrypted
 * JSON under the SDK's "amps_global_config" preference. The original config, test config, selected
 * channels and a replace flag live in DebuggerSpUtil, which init sets up along with the context
 * that requestTestConfig uses.
 */
package xyz.calretra.amps.debuggertool.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import xyz.calretra.amps.config.AMPSConfigRequestInfo;
import xyz.calretra.amps.debuggertool.bean.AdnStaticInfoBean;
import xyz.calretra.amps.debuggertool.bean.ChannelInfoBean;
import xyz.calretra.amps.manager.AMPSSDKManager;
import xyz.calretra.amps.model.AMPSGlobalModel;
import xyz.calretra.amps.model.config.request.AMPSConfigRequestModel;
import xyz.calretra.amps.model.config.response.AMPSConfigResponseModel;
import xyz.calretra.amps.model.config.response.AdSourceModel;
import xyz.calretra.amps.model.config.response.MediationModel;
import xyz.calretra.amps.model.config.response.SpaceModel;
import xyz.calretra.amps.tool.AMPSSecurityUtil;
import xyz.calretra.amps.tool.migration.EncryptProxy;
import xyz.calretra.amps.tool.migration.JsonProxy;
import xyz.calretra.amps.tool.persistent.sp.AMPSSpUtil;
import xyz.calretra.amps.tool.request.AMPSHttpRequestProxy;
import xyz.calretra.amps.tool.request.inter.IHttpResponseCallback;
import xyz.calretra.common.v2.gsonlite.Gson;

/**
 * Process-wide singleton that holds only the application context; every configuration is read back
 * from preferences on each call rather than kept in fields, so separate calls always see the last
 * saved state.
 */
public class TestAdConfigManager {

    /**
     * Written over the app id in the outgoing request model, so the server answers with the
     * configuration of this id rather than the host app's.
     */
    public static final String TEST_APP_ID = "YOUR_TEST_APP_ID";

    private static final String TAG = "TestAdConfig";

    /**
     * Keys into DebuggerSpUtil; clearTestData removes all of them at once with
     * DebuggerSpUtil.clear.
     */
    private static final String KEY_ORIGINAL_CONFIG = "original_config";
    private static final String KEY_TEST_CONFIG = "test_config_json";
    private static final String KEY_SELECTED_CHANNELS = "selected_channels_json";
    private static final String KEY_GLOBAL_REPLACE_ENABLED = "global_replace_enabled";

    /**
     * volatile is required for the double-checked locking in getInstance, so a thread that skips
     * the lock never sees a partly built instance.
     */
    private static volatile TestAdConfigManager instance;
    private Context context;
    /**
     * One shared Gson serves three purposes: persisting configs as JSON, parsing them back, and
     * the serialise-then-parse deep copy in deepCopyConfig.
     */
    private static final Gson gson = new Gson();

    private TestAdConfigManager() {}

    /**
     * Keeps the application context rather than the one passed in, so an Activity given here is
     * not held by the singleton. A repeated call replaces the context and calls
     * DebuggerSpUtil.init again.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        DebuggerSpUtil.init(this.context);
    }

    /**
     * The first null check avoids locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static TestAdConfigManager getInstance() {
        if (instance == null) {
            synchronized (TestAdConfigManager.class) {
                if (instance == null) {
                    instance = new TestAdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * onSuccess receives the decoded config after saveTestConfig has already stored it; onFailure
     * receives a readable message that combines a fixed prefix with the cause.
     */
    public interface TestConfigCallback {
        void onSuccess(AMPSConfigResponseModel testConfig);
        void onFailure(String error);
    }

    /**
     * Reuses the SDK's own config request model, changes only the app id, posts it as JSON and
     * decodes the reply. callback may be null, because every call on it is guarded. The outer try
     * only covers building and sending the request; the response handlers have their own try.
     */
    public void requestTestConfig(final TestConfigCallback callback) {
        try {
            // The endpoint comes from a constant decoded at runtime; the empty check turns a
            // decoder result of empty into an onFailure instead of a request to nowhere.
            String requestUrl = EncryptProxy.base64Decode("aHR0cHM6Ly9zZGstYXBpLmJlaXppLmJpei92MS9hcGkvc2RrL2NmZw==");

            if (TextUtils.isEmpty(requestUrl)) {
                Log.e(TAG, "[requestTestConfig] 请求 URL 为空");
                if (callback != null) {
                    callback.onFailure("请求 URL 为空");
                }
                return;
            }

            AMPSConfigRequestInfo configRequestInfo = AMPSConfigRequestInfo.getInstance(context);
            // The request-info singleton is initialised lazily from the SDK's init config, so a
            // request model exists even if nothing has built one yet. If any object in this getter
            // chain is null, the resulting exception reaches the outer catch and is reported as a
            // request exception.
            if (!configRequestInfo.isInit) {
                configRequestInfo.init(AMPSSDKManager.getInstance().getIAMPSInitInterface().getGlobalModel().getAmpsInitConfig());
            }

            AMPSConfigRequestModel requestModel = configRequestInfo.getConfigureRequestModel();

            // Every field of the model except the app id is sent as the SDK built it; when
            // getApp() is null the request goes out without the test id.
            if (requestModel.getApp() != null) {
                requestModel.getApp().setAppId(TEST_APP_ID);
            }

            String requestString = JsonProxy.toJson(requestModel);

            AMPSHttpRequestProxy httpRequestProxy = new AMPSHttpRequestProxy();
            httpRequestProxy.doRequestWithJson(requestUrl, requestString, new IHttpResponseCallback<String>() {
                @Override
                public void failCallback(String msg, int code) {
                    Log.e(TAG, "[requestTestConfig] 网络请求失败: " + msg + ", code: " + code);
                    if (callback != null) {
                        callback.onFailure("网络请求失败: " + msg);
                    }
                }

                @Override
                public void successCallback(String response) {
                    try {
                        // The reply is a JSON envelope with code and data fields; only code 200
                        // proceeds. For example, {"code":500} ends in onFailure("请求失败，code: 500"),
                        // and a missing code reads as 0 through optInt.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject responseJsonObject = new JSONObject(response);
                            int code = responseJsonObject.optInt("code");

                            if (code == 200) {
                                String data = responseJsonObject.optString("data");

                                // This default accept-encrypt list is used only when there is no
                                // global model; otherwise the global model's value is passed to
                                // processUnCompressAndDecrypt, which turns the data field into
                                // JSON text.
                                String sdkAcceptEncrypt = "101,1001";
                                AMPSGlobalModel globalModel = AMPSSDKManager.getInstance().getIAMPSInitInterface().getGlobalModel();
                                if (globalModel != null) {
                                    sdkAcceptEncrypt = globalModel.getAcceptEncrypt();
                                }

                                String processUnCompressData = AMPSSecurityUtil.processUnCompressAndDecrypt(data, sdkAcceptEncrypt);

                                // Empty text, the literal "null" and "{}" all count as no
                                // configuration, so an empty object is never saved or passed to
                                // onSuccess.
                                if (!TextUtils.isEmpty(processUnCompressData) && !processUnCompressData.equals("null") && !processUnCompressData.equals("{}")) {
                                    AMPSConfigResponseModel testConfig = gson.fromJson(processUnCompressData, AMPSConfigResponseModel.class);
                                    // Saved before the callback runs, so getTestConfig called from
                                    // inside onSuccess already returns this config.
                                    saveTestConfig(testConfig);
                                    Log.d(TAG, "[requestTestConfig] 测试配置加载成功");

                                    if (callback != null) {
                                        callback.onSuccess(testConfig);
                                    }
                                } else {
                                    Log.w(TAG, "[requestTestConfig] 配置数据为空");
                                    if (callback != null) {
                                        callback.onFailure("配置数据为空");
                                    }
                                }
                            } else {
                                Log.e(TAG, "[requestTestConfig] 请求失败，code: " + code);
                                if (callback != null) {
                                    callback.onFailure("请求失败，code: " + code);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "[requestTestConfig] 解析响应失败", e);
                        if (callback != null) {
                            callback.onFailure("解析响应失败: " + e.getMessage());
                        }
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "[requestTestConfig] 请求异常", e);
            if (callback != null) {
                callback.onFailure("请求异常: " + e.getMessage());
            }
        }
    }

    /**
     * Returns true once the merged config has been passed to saveToSDKLocalConfig, which logs its
     * own exceptions instead of reporting them here. It returns false when there is no baseline,
     * when the copy fails, or when any step throws.
     */
    public boolean applyTestConfig(AMPSConfigResponseModel testConfig, List<String> selectedChannels) {
        try {
            // Each apply starts from the saved baseline and not from the previous result.
            // Filtering to [A] and then applying with [A, B] therefore brings B back.
            AMPSConfigResponseModel originalConfig = getOriginalConfig();
            if (originalConfig == null) {
                // The first apply without a saved baseline falls back to the SDK's in-memory
                // config and saves it, so later applies and the channel list use that same
                // baseline.
                Log.w(TAG, "[applyTestConfig] 无原始配置缓存，从 SDK 内存读取");
                AMPSGlobalModel globalModel = AMPSSDKManager.getInstance().getIAMPSInitInterface().getGlobalModel();
                if (globalModel == null || globalModel.getConfigureResponseModel() == null) {
                    return false;
                }
                originalConfig = globalModel.getConfigureResponseModel();
                saveOriginalConfig(originalConfig);
            }

            // The copy matters because replaceAdIds and filterChannels change lists in place;
            // without it they would change the object just read, which on the fallback path is the
            // SDK's in-memory config.
            AMPSConfigResponseModel finalConfig = deepCopyConfig(originalConfig);
            if (finalConfig == null) {
                Log.e(TAG, "[applyTestConfig] 深拷贝失败");
                return false;
            }

            // With a null testConfig only filtering happens.
            if (testConfig != null) {
                replaceAdIds(finalConfig, testConfig);
            }

            // A null or empty selection skips filtering and keeps every channel; an empty list
            // does not mean remove all.
            if (selectedChannels != null && !selectedChannels.isEmpty()) {
                filterChannels(finalConfig, selectedChannels);
            }

            printConfigSummary(finalConfig, "替换后的配置");

            // The result goes to the SDK's preference store and not to the in-memory global model.
            saveToSDKLocalConfig(finalConfig);

            Log.d(TAG, "[applyTestConfig] 配置应用成功");
            return true;

        } catch (Exception e) {
            Log.e(TAG, "[applyTestConfig] 配置应用失败", e);
            return false;
        }
    }

    /**
     * Wipes every debugger key, then blanks the SDK's cached-config preference. If
     * DebuggerSpUtil.clear throws, the SDK key is left as it was and the error is only logged.
     */
    public void clearTestData() {
        try {
            DebuggerSpUtil.clear();
            Log.d(TAG, "[clearTestData] 测试工具数据已清除");

            AMPSSpUtil.putString("amps_global_config", "");
            Log.d(TAG, "[clearTestData] SDK 本地配置缓存已清除");
        } catch (Exception e) {
            Log.e(TAG, "[clearTestData] 清除数据失败", e);
        }
    }

    /**
     * Returns one entry per distinct seat id, each marked selected and sorted by name ignoring
     * case. The saved baseline is preferred, so the list still shows channels that an earlier
     * filter removed from the SDK cache. On failure the list is returned as built so far, which is
     * usually empty.
     */
    public List<ChannelInfoBean> extractChannelListFromSDK() {
        List<ChannelInfoBean> channelList = new ArrayList<>();

        try {
            AMPSConfigResponseModel originalConfig = getOriginalConfig();
            // Goes through extractChannelsFromConfig; the code below repeats the same walk over
            // the SDK's live config for when no baseline is saved.
            if (originalConfig != null) {
                return extractChannelsFromConfig(originalConfig);
            }

            // An empty list is returned when the SDK has no configuration or mediation section.
            AMPSGlobalModel globalModel = AMPSSDKManager.getInstance().getIAMPSInitInterface().getGlobalModel();
            if (globalModel == null || globalModel.getConfigureResponseModel() == null
                    || globalModel.getConfigureResponseModel().getMediation() == null) {
                return channelList;
            }

            MediationModel mediation = globalModel.getConfigureResponseModel().getMediation();
            List<SpaceModel> allSpaces = new ArrayList<>();

            if (mediation.getSpaceList() != null) {
                allSpaces.addAll(mediation.getSpaceList());
            }

            if (mediation.getShareList() != null) {
                allSpaces.addAll(mediation.getShareList());
            }

            // Keyed by seat id, so a channel used in many spaces or lists appears once, and the
            // first source seen supplies its name. HashMap also accepts a null seat id, so all
            // sources without one share a single entry.
            Map<String, ChannelInfoBean> channelMap = new HashMap<>();

            for (SpaceModel space : allSpaces) {
                List<AdSourceModel> allAdSources = new ArrayList<>();

                if (space.getS2sAdSourceList() != null) {
                    allAdSources.addAll(space.getS2sAdSourceList());
                }
                if (space.getC2sAdSourceList() != null) {
                    allAdSources.addAll(space.getC2sAdSourceList());
                }
                if (space.getWfAdSourceList() != null) {
                    allAdSources.addAll(space.getWfAdSourceList());
                }
                if (space.getFloorAdSourceList() != null) {
                    allAdSources.addAll(space.getFloorAdSourceList());
                }
                if (space.getMinorAdSourceList() != null) {
                    allAdSources.addAll(space.getMinorAdSourceList());
                }

                for (AdSourceModel adSource : allAdSources) {
                    String seatId = adSource.getSeatId();
                    if (!channelMap.containsKey(seatId)) {
                        String adnName = extractChannelName(adSource);
                        ChannelInfoBean channelInfo = new ChannelInfoBean(seatId, adnName);
                        channelInfo.setSelected(true);
                        channelMap.put(seatId, channelInfo);
                    }
                }
            }

            channelList.addAll(channelMap.values());
            // Names come from extractChannelName, which falls back to the seat id, so a name is
            // null only when the seat id is; such entries compare as equal to everything.
            Collections.sort(channelList, (o1, o2) -> {
                if (o1.getChannelName() != null && o2.getChannelName() != null) {
                    return o1.getChannelName().compareToIgnoreCase(o2.getChannelName());
                }
                return 0;
            });

            Log.d(TAG, "[extractChannelListFromSDK] 渠道列表提取成功，共 " + channelList.size() + " 个渠道");

        } catch (Exception e) {
            Log.e(TAG, "[extractChannelListFromSDK] 渠道列表提取失败", e);
        }

        return channelList;
    }

    /**
     * Receives the deep copy from applyTestConfig despite the parameter name, and changes it in
     * place. Each original space whose buildMatchKey has an entry in the test map gets copies of
     * that test space's lists; spaces without a match keep their own sources. For example, two
     * original banner spaces ("4") and one test banner space give both spaces copies of the test
     * banner's lists.
     */
    private void replaceAdIds(AMPSConfigResponseModel originalConfig, AMPSConfigResponseModel testConfig) {
        try {
            if (originalConfig == null || testConfig == null) {
                return;
            }

            if (originalConfig.getMediation() == null || testConfig.getMediation() == null) {
                return;
            }

            // Built once so that each original space needs only a map lookup.
            Map<String, SpaceModel> testSpaceMap = new HashMap<>();

            buildTestSpaceMap(testConfig, testSpaceMap);

            int totalSpaceCount = 0;
            int replacedSpaceCount = 0;

            // Spaces and shares are both matched against the one map, so a test share can supply
            // an original space with the same key, and a test space can supply an original share.
            if (originalConfig.getMediation().getSpaceList() != null) {
                for (SpaceModel originalSpace : originalConfig.getMediation().getSpaceList()) {
                    totalSpaceCount++;
                    String matchKey = buildMatchKey(originalSpace);
                    SpaceModel testSpace = testSpaceMap.get(matchKey);

                    if (testSpace != null) {
                        replaceSpaceAdSources(originalSpace, testSpace);
                        replacedSpaceCount++;
                        logSpaceReplace(originalSpace, testSpace, "space");
                    }
                }
            }

            if (originalConfig.getMediation().getShareList() != null) {
                for (SpaceModel originalSpace : originalConfig.getMediation().getShareList()) {
                    totalSpaceCount++;
                    String matchKey = buildMatchKey(originalSpace);
                    SpaceModel testSpace = testSpaceMap.get(matchKey);

                    if (testSpace != null) {
                        replaceSpaceAdSources(originalSpace, testSpace);
                        replacedSpaceCount++;
                        logSpaceReplace(originalSpace, testSpace, "share");
                    }
                }
            }

            Log.d(TAG, "========== 全局替换汇总 ==========");
            Log.d(TAG, "原始Space总数: " + totalSpaceCount + ", 被覆盖: " + replacedSpaceCount + ", 未覆盖: " + (totalSpaceCount - replacedSpaceCount));
            // A count of zero means no original space or share had a key present in the test
            // config; the log points at the ad types as the likely mismatch.
            if (replacedSpaceCount == 0) {
                Log.d(TAG, "★ 无Space被覆盖，请检查测试配置中是否包含匹配的广告类型");
            }
            Log.d(TAG, "==================================");

        } catch (Exception e) {
            Log.e(TAG, "[replaceAdIds] 替换广告配置异常", e);
        }
    }

    // 原生广告（类型 7）按 adType + renderType 匹配，其余只按 adType
    private String buildMatchKey(SpaceModel space) {
        // For example, a native space whose first source with a render type has "2" gives "7_2", a
        // native space without one gives "7_", and a splash space gives "2". A null ad type gives
        // a null key, which HashMap still stores and matches.
        String adType = space.getAdType();
        if ("7".equals(adType)) {
            String renderType = getSpaceRenderType(space);
            return adType + "_" + (renderType != null ? renderType : "");
        }
        return adType;
    }

    /**
     * Keeps the first test space for each key; the space list is walked before the share list, so
     * a space wins over a share with the same key.
     */
    private void buildTestSpaceMap(AMPSConfigResponseModel testConfig, Map<String, SpaceModel> testSpaceMap) {
        if (testConfig.getMediation().getSpaceList() != null) {
            for (SpaceModel testSpace : testConfig.getMediation().getSpaceList()) {
                String key = buildMatchKey(testSpace);
                // Later duplicates of a key are ignored rather than overwriting the first.
                if (!testSpaceMap.containsKey(key)) {
                    testSpaceMap.put(key, testSpace);
                }
            }
        }

        if (testConfig.getMediation().getShareList() != null) {
            for (SpaceModel testSpace : testConfig.getMediation().getShareList()) {
                String key = buildMatchKey(testSpace);
                if (!testSpaceMap.containsKey(key)) {
                    testSpaceMap.put(key, testSpace);
                }
            }
        }
    }

    /**
     * Takes the first render type found, searching s2s, then c2s, wf, floor and minor, in that
     * order. It returns null when no source in any list has one.
     */
    private String getSpaceRenderType(SpaceModel space) {
        String renderType = getFirstRenderType(space.getS2sAdSourceList());
        if (renderType != null) return renderType;

        renderType = getFirstRenderType(space.getC2sAdSourceList());
        if (renderType != null) return renderType;

        renderType = getFirstRenderType(space.getWfAdSourceList());
        if (renderType != null) return renderType;

        renderType = getFirstRenderType(space.getFloorAdSourceList());
        if (renderType != null) return renderType;

        return getFirstRenderType(space.getMinorAdSourceList());
    }

    /**
     * Skips null entries and entries without a render type, and returns null for a null or empty
     * list.
     */
    private String getFirstRenderType(List<AdSourceModel> list) {
        if (list == null || list.isEmpty()) return null;
        for (AdSourceModel adSource : list) {
            if (adSource != null && adSource.getRenderType() != null) {
                return adSource.getRenderType();
            }
        }
        return null;
    }

    /**
     * All five lists are replaced, even when the test space has none: deepCopyAdSourceList returns
     * an empty list for null, so an original list with sources ends up empty. Copying means later
     * filtering never touches testConfig, and spaces that match the same test space get separate
     * lists.
     */
    private void replaceSpaceAdSources(SpaceModel originalSpace, SpaceModel testSpace) {
        originalSpace.setS2sAdSourceList(deepCopyAdSourceList(testSpace.getS2sAdSourceList()));
        originalSpace.setC2sAdSourceList(deepCopyAdSourceList(testSpace.getC2sAdSourceList()));
        originalSpace.setWfAdSourceList(deepCopyAdSourceList(testSpace.getWfAdSourceList()));
        originalSpace.setFloorAdSourceList(deepCopyAdSourceList(testSpace.getFloorAdSourceList()));
        originalSpace.setMinorAdSourceList(deepCopyAdSourceList(testSpace.getMinorAdSourceList()));
    }

    /**
     * Runs after replaceSpaceAdSources, so the render type read from originalSpace already
     * reflects the test sources that were copied in.
     */
    private void logSpaceReplace(SpaceModel originalSpace, SpaceModel testSpace, String listName) {
        StringBuilder sb = new StringBuilder();
        sb.append("★ [替换] ").append(listName).append("[").append(getAdTypeName(originalSpace.getAdType())).append("]");
        if ("7".equals(originalSpace.getAdType())) {
            String renderType = getSpaceRenderType(originalSpace);
            sb.append(" renderType=").append(renderType);
        }
        sb.append(" → s2s=").append(sizeOf(testSpace.getS2sAdSourceList()))
                .append(", c2s=").append(sizeOf(testSpace.getC2sAdSourceList()))
                .append(", wf=").append(sizeOf(testSpace.getWfAdSourceList()))
                .append(", floor=").append(sizeOf(testSpace.getFloorAdSourceList()))
                .append(", minor=").append(sizeOf(testSpace.getMinorAdSourceList()));
        Log.d(TAG, sb.toString());
    }

    /**
     * Treats null as an empty list, so the log line can print counts for lists that are absent.
     */
    private int sizeOf(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Drops ad sources whose seat id is not selected, then removes any space or share left with no
     * sources. A space whose five lists were all null or empty is removed as well. For example,
     * s2s [A, B] and wf [C] with selection [A] leave s2s [A] and wf [], and the space stays; with
     * selection [D] the space is removed.
     */
    private void filterChannels(AMPSConfigResponseModel config, List<String> selectedChannels) {
        try {
            if (config == null || config.getMediation() == null || selectedChannels == null || selectedChannels.isEmpty()) {
                return;
            }

            if (config.getMediation().getSpaceList() != null) {
                List<SpaceModel> spaceList = config.getMediation().getSpaceList();
                List<SpaceModel> emptySpaces = new ArrayList<>();

                // Spaces are collected and removed after the loop, because removing from spaceList
                // inside this for-each would throw ConcurrentModificationException.
                for (SpaceModel space : spaceList) {
                    boolean hasDspSource = false;
                    // Each filterList call stands alone rather than being joined with ||, so every
                    // list is filtered even after one is found to be non-empty.
                    if (filterList(space.getS2sAdSourceList(), selectedChannels)) hasDspSource = true;
                    if (filterList(space.getC2sAdSourceList(), selectedChannels)) hasDspSource = true;
                    if (filterList(space.getWfAdSourceList(), selectedChannels)) hasDspSource = true;
                    if (filterList(space.getFloorAdSourceList(), selectedChannels)) hasDspSource = true;
                    if (filterList(space.getMinorAdSourceList(), selectedChannels)) hasDspSource = true;

                    if (!hasDspSource) {
                        emptySpaces.add(space);
                    }
                }

                // Needs getSpaceList() to return the live, modifiable list held by the config,
                // because the removal happens through this reference.
                spaceList.removeAll(emptySpaces);
            }

            if (config.getMediation().getShareList() != null) {
                List<SpaceModel> shareList = config.getMediation().getShareList();
                List<SpaceModel> emptyShares = new ArrayList<>();

                for (SpaceModel share : shareList) {
                    boolean hasDspSource = false;
                    if (filterList(share.getS2sAdSourceList(), selectedChannels)) hasDspSource = true;
                    if (filterList(share.getC2sAdSourceList(), selectedChannels)) hasDspSource = true;
                    if (filterList(share.getWfAdSourceList(), selectedChannels)) hasDspSource = true;
                    if (filterList(share.getFloorAdSourceList(), selectedChannels)) hasDspSource = true;
                    if (filterList(share.getMinorAdSourceList(), selectedChannels)) hasDspSource = true;

                    if (!hasDspSource) {
                        emptyShares.add(share);
                    }
                }

                shareList.removeAll(emptyShares);
            }

        } catch (Exception e) {
            Log.e(TAG, "[filterChannels] 过滤渠道异常", e);
        }
    }

    /**
     * Changes list in place and reports whether any source is left. Seat ids are compared with
     * equals against selectedChannels, so a source with a null seat id survives only if null is
     * selected.
     */
    private boolean filterList(List<AdSourceModel> list, List<String> selectedChannels) {
        if (list == null || list.isEmpty()) {
            return false;
        }

        List<AdSourceModel> toRemove = new ArrayList<>();
        for (AdSourceModel adSource : list) {
            // The same collect-then-remove pattern as in filterChannels, for the same reason.
            if (!selectedChannels.contains(adSource.getSeatId())) {
                toRemove.add(adSource);
            }
        }

        list.removeAll(toRemove);

        return !list.isEmpty();
    }

    /**
     * Public so callers can log any config; applyTestConfig uses it to show the merged result. It
     * logs totals first and then each source, and returns early for a null config or a missing
     * mediation section.
     */
    public void printConfigSummary(AMPSConfigResponseModel config, String tag) {
        Log.d(TAG, "========== " + tag + " ==========");

        if (config == null) {
            Log.d(TAG, "配置为空");
            Log.d(TAG, "==========================================");
            return;
        }

        // Both counting loops below treat a missing space or share list as zero.
        String version = config.getVersion() != null ? config.getVersion() : "N/A";
        Log.d(TAG, "版本: " + version);

        if (config.getMediation() == null) {
            Log.d(TAG, "mediation 为空");
            Log.d(TAG, "==========================================");
            return;
        }

        int spaceCount = 0;
        int shareCount = 0;
        int totalAdSourceCount = 0;

        if (config.getMediation().getSpaceList() != null) {
            spaceCount = config.getMediation().getSpaceList().size();
            for (SpaceModel space : config.getMediation().getSpaceList()) {
                totalAdSourceCount += countAdSourcesInSpace(space);
            }
        }

        if (config.getMediation().getShareList() != null) {
            shareCount = config.getMediation().getShareList().size();
            for (SpaceModel space : config.getMediation().getShareList()) {
                totalAdSourceCount += countAdSourcesInSpace(space);
            }
        }

        Log.d(TAG, "Space: " + spaceCount + " 个, Share: " + shareCount + " 个, AdSource总数: " + totalAdSourceCount);

        // The per-source listing walks the lists a second time, after the totals line has been
        // logged.
        if (config.getMediation().getSpaceList() != null) {
            for (SpaceModel space : config.getMediation().getSpaceList()) {
                printSpaceAdSources(space, "space");
            }
        }

        if (config.getMediation().getShareList() != null) {
            for (SpaceModel space : config.getMediation().getShareList()) {
                printSpaceAdSources(space, "share");
            }
        }

        Log.d(TAG, "==========================================");
    }

    /**
     * Builds one prefix per list, for example "space[横幅] spaceId=123 s2s"; a missing space id
     * prints as "N/A".
     */
    private void printSpaceAdSources(SpaceModel space, String listType) {
        String spaceId = space.getSpaceId() != null ? space.getSpaceId() : "N/A";
        String adTypeName = getAdTypeName(space.getAdType());

        printAdSourceList(space.getS2sAdSourceList(), listType + "[" + adTypeName + "] spaceId=" + spaceId + " s2s");
        printAdSourceList(space.getC2sAdSourceList(), listType + "[" + adTypeName + "] spaceId=" + spaceId + " c2s");
        printAdSourceList(space.getWfAdSourceList(), listType + "[" + adTypeName + "] spaceId=" + spaceId + " wf");
        printAdSourceList(space.getFloorAdSourceList(), listType + "[" + adTypeName + "] spaceId=" + spaceId + " floor");
        printAdSourceList(space.getMinorAdSourceList(), listType + "[" + adTypeName + "] spaceId=" + spaceId + " minor");
    }

    /**
     * Prints one line per source; lists that are null or empty produce nothing.
     */
    private void printAdSourceList(List<AdSourceModel> list, String listName) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (AdSourceModel adSource : list) {
            String channelName = getChannelDisplayName(adSource.getSeatId());
            String adTypeName = getAdTypeName(adSource.getAdType());
            String renderTypeStr = "";
            // Only native sources carry a render type in the log, matching the rule in
            // buildMatchKey.
            if ("7".equals(adSource.getAdType())) {
                renderTypeStr = " renderType=" + adSource.getRenderType();
            }
            Log.d(TAG, listName + " | " + adTypeName + " | " + channelName + "(" + adSource.getSeatId() + ") spaceId=" + adSource.getSpaceId() + renderTypeStr);
        }
    }

    /**
     * Turns ad type codes into log labels; null gives "未知", and codes not listed keep their
     * number, so "5" gives "类型5".
     */
    private String getAdTypeName(String adType) {
        if (adType == null) return "未知";
        switch (adType) {
            case "1":
                return "激励视频";
            case "2":
                return "开屏";
            case "3":
                return "插屏";
            case "4":
                return "横幅";
            case "7":
                return "原生";
            case "8":
                return "Draw";
            case "9":
                return "点睛广告";
            default:
                return "类型" + adType;
        }
    }

    /**
     * Counts list entries, null entries included, and treats missing lists as zero.
     */
    private int countAdSourcesInSpace(SpaceModel space) {
        int count = 0;
        if (space.getS2sAdSourceList() != null) count += space.getS2sAdSourceList().size();
        if (space.getC2sAdSourceList() != null) count += space.getC2sAdSourceList().size();
        if (space.getWfAdSourceList() != null) count += space.getWfAdSourceList().size();
        if (space.getFloorAdSourceList() != null) count += space.getFloorAdSourceList().size();
        if (space.getMinorAdSourceList() != null) count += space.getMinorAdSourceList().size();
        return count;
    }

    /**
     * Uses the ADN static info name when the lookup finds one with a non-empty name. Otherwise, or
     * if the lookup throws, it uses the seat id itself.
     */
    private String extractChannelName(AdSourceModel adSource) {
        try {
            String seatId = adSource.getSeatId();
            AdnStaticInfoBean adnStaticInfoBean = CommonUtil.getAdnStaticInfoBean(seatId);

            if (adnStaticInfoBean != null && !TextUtils.isEmpty(adnStaticInfoBean.getAdnName())) {
                return adnStaticInfoBean.getAdnName();
            }

            return seatId;
        } catch (Exception e) {
            Log.e(TAG, "[extractChannelName] 获取渠道名称失败", e);
            return adSource.getSeatId();
        }
    }

    /**
     * The same walk, deduplication and sort as the live-config branch of
     * extractChannelListFromSDK, applied to the config passed in; the only caller passes the saved
     * baseline.
     */
    private List<ChannelInfoBean> extractChannelsFromConfig(AMPSConfigResponseModel testConfig) {
        List<ChannelInfoBean> channelList = new ArrayList<>();

        try {
            if (testConfig == null || testConfig.getMediation() == null) {
                return channelList;
            }

            MediationModel mediation = testConfig.getMediation();
            List<SpaceModel> allSpaces = new ArrayList<>();

            if (mediation.getSpaceList() != null) {
                allSpaces.addAll(mediation.getSpaceList());
            }

            if (mediation.getShareList() != null) {
                allSpaces.addAll(mediation.getShareList());
            }

            Map<String, ChannelInfoBean> channelMap = new HashMap<>();

            for (SpaceModel space : allSpaces) {
                List<AdSourceModel> allAdSources = new ArrayList<>();

                if (space.getS2sAdSourceList() != null) {
                    allAdSources.addAll(space.getS2sAdSourceList());
                }
                if (space.getC2sAdSourceList() != null) {
                    allAdSources.addAll(space.getC2sAdSourceList());
                }
                if (space.getWfAdSourceList() != null) {
                    allAdSources.addAll(space.getWfAdSourceList());
                }
                if (space.getFloorAdSourceList() != null) {
                    allAdSources.addAll(space.getFloorAdSourceList());
                }
                if (space.getMinorAdSourceList() != null) {
                    allAdSources.addAll(space.getMinorAdSourceList());
                }

                for (AdSourceModel adSource : allAdSources) {
                    String seatId = adSource.getSeatId();
                    if (!channelMap.containsKey(seatId)) {
                        String adnName = extractChannelName(adSource);
                        ChannelInfoBean channelInfo = new ChannelInfoBean(seatId, adnName);
                        channelInfo.setSelected(true);
                        channelMap.put(seatId, channelInfo);
                    }
                }
            }

            channelList.addAll(channelMap.values());
            Collections.sort(channelList, (o1, o2) -> {
                if (o1.getChannelName() != null && o2.getChannelName() != null) {
                    return o1.getChannelName().compareToIgnoreCase(o2.getChannelName());
                }
                return 0;
            });

            Log.d(TAG, "[extractChannelsFromConfig] 渠道列表提取成功，共 " + channelList.size() + " 个渠道");

        } catch (Exception e) {
            Log.e(TAG, "[extractChannelsFromConfig] 提取渠道列表失败", e);
        }

        return channelList;
    }

    /**
     * Overwrites any earlier test config. A null config is ignored, so clearTestData is the only
     * way to remove a saved one.
     */
    public void saveTestConfig(AMPSConfigResponseModel config) {
        if (config == null) return;
        try {
            String configJson = gson.toJson(config);
            DebuggerSpUtil.putString(KEY_TEST_CONFIG, configJson);
        } catch (Exception e) {
            Log.e(TAG, "[saveTestConfig] 保存测试配置失败", e);
        }
    }

    /**
     * Returns null when nothing is stored or the stored JSON fails to parse; each call parses a
     * new object.
     */
    public AMPSConfigResponseModel getTestConfig() {
        try {
            String configJson = DebuggerSpUtil.getString(KEY_TEST_CONFIG, "");
            if (TextUtils.isEmpty(configJson)) return null;
            return gson.fromJson(configJson, AMPSConfigResponseModel.class);
        } catch (Exception e) {
            Log.e(TAG, "[getTestConfig] 获取测试配置失败", e);
            return null;
        }
    }

    /**
     * Overwrites unconditionally, unlike saveOriginalConfigIfNeeded; its only caller is
     * applyTestConfig, and only when no baseline exists.
     */
    private void saveOriginalConfig(AMPSConfigResponseModel config) {
        if (config == null) return;
        try {
            String configJson = gson.toJson(config);
            DebuggerSpUtil.putString(KEY_ORIGINAL_CONFIG, configJson);
            Log.d(TAG, "[saveOriginalConfig] 原始配置已保存，渠道数: " + countChannels(config));
        } catch (Exception e) {
            Log.e(TAG, "[saveOriginalConfig] 保存原始配置失败", e);
        }
    }

    /**
     * Each call returns a freshly parsed object, so a caller may change it without affecting the
     * stored baseline.
     */
    public AMPSConfigResponseModel getOriginalConfig() {
        try {
            String configJson = DebuggerSpUtil.getString(KEY_ORIGINAL_CONFIG, "");
            if (TextUtils.isEmpty(configJson)) return null;
            return gson.fromJson(configJson, AMPSConfigResponseModel.class);
        } catch (Exception e) {
            Log.e(TAG, "[getOriginalConfig] 获取原始配置失败", e);
            return null;
        }
    }

    private boolean hasSavedOriginalConfig() {
        return !TextUtils.isEmpty(DebuggerSpUtil.getString(KEY_ORIGINAL_CONFIG, ""));
    }

    /**
     * Captures the SDK's in-memory config as the baseline only when none is stored, so the first
     * captured config stays the baseline until clearTestData wipes it.
     */
    public void saveOriginalConfigIfNeeded() {
        if (hasSavedOriginalConfig()) return;
        try {
            AMPSGlobalModel globalModel = AMPSSDKManager.getInstance().getIAMPSInitInterface().getGlobalModel();
            if (globalModel == null || globalModel.getConfigureResponseModel() == null) {
                Log.w(TAG, "[saveOriginalConfigIfNeeded] SDK 配置为空，无法保存原始配置");
                return;
            }
            saveOriginalConfig(globalModel.getConfigureResponseModel());
        } catch (Exception e) {
            Log.e(TAG, "[saveOriginalConfigIfNeeded] 保存原始配置失败", e);
        }
    }

    /**
     * A null list is ignored; an empty list is stored as JSON and read back as an empty list.
     */
    public void saveSelectedChannels(List<String> selectedChannels) {
        if (selectedChannels == null) return;
        try {
            DebuggerSpUtil.putString(KEY_SELECTED_CHANNELS, gson.toJson(selectedChannels));
        } catch (Exception e) {
            Log.e(TAG, "[saveSelectedChannels] 保存渠道选择失败", e);
        }
    }

    /**
     * Returns an empty list when nothing is stored or parsing fails, so callers do not have to
     * handle null for those cases.
     */
    public List<String> getSelectedChannels() {
        try {
            String json = DebuggerSpUtil.getString(KEY_SELECTED_CHANNELS, "");
            if (TextUtils.isEmpty(json)) return new ArrayList<>();
            // Parsed into the raw List type, so the element types are whatever this Gson gives for
            // JSON array items.
            return gson.fromJson(json, List.class);
        } catch (Exception e) {
            Log.e(TAG, "[getSelectedChannels] 获取渠道列表失败", e);
            return new ArrayList<>();
        }
    }

    /**
     * Writing to JSON and parsing it back yields objects and lists that share nothing with the
     * source; only fields that this Gson writes out survive the copy.
     */
    private AMPSConfigResponseModel deepCopyConfig(AMPSConfigResponseModel source) {
        if (source == null) return null;
        try {
            return gson.fromJson(gson.toJson(source), AMPSConfigResponseModel.class);
        } catch (Exception e) {
            Log.e(TAG, "[deepCopyConfig] 深拷贝失败", e);
            return null;
        }
    }

    /**
     * Always returns a new, non-null list; null entries are dropped, and each remaining source is
     * copied through AdSourceModel.deepCopy.
     */
    private List<AdSourceModel> deepCopyAdSourceList(List<AdSourceModel> list) {
        List<AdSourceModel> newList = new ArrayList<>();
        if (list == null || list.isEmpty()) return newList;
        for (AdSourceModel source : list) {
            if (source != null) {
                newList.add(source.deepCopy());
            }
        }
        return newList;
    }

    /**
     * Counts distinct seat ids across all lists of every space and share; its only use is the log
     * in saveOriginalConfig.
     */
    private int countChannels(AMPSConfigResponseModel config) {
        if (config == null || config.getMediation() == null) return 0;
        java.util.Set<String> seatIds = new HashSet<>();
        List<SpaceModel> allSpaces = new ArrayList<>();
        if (config.getMediation().getSpaceList() != null) allSpaces.addAll(config.getMediation().getSpaceList());
        if (config.getMediation().getShareList() != null) allSpaces.addAll(config.getMediation().getShareList());
        for (SpaceModel space : allSpaces) {
            if (space.getS2sAdSourceList() != null) {
                for (AdSourceModel adSource : space.getS2sAdSourceList()) seatIds.add(adSource.getSeatId());
            }
            if (space.getC2sAdSourceList() != null) {
                for (AdSourceModel adSource : space.getC2sAdSourceList()) seatIds.add(adSource.getSeatId());
            }
            if (space.getWfAdSourceList() != null) {
                for (AdSourceModel adSource : space.getWfAdSourceList()) seatIds.add(adSource.getSeatId());
            }
            if (space.getFloorAdSourceList() != null) {
                for (AdSourceModel adSource : space.getFloorAdSourceList()) seatIds.add(adSource.getSeatId());
            }
            if (space.getMinorAdSourceList() != null) {
                for (AdSourceModel adSource : space.getMinorAdSourceList()) seatIds.add(adSource.getSeatId());
            }
        }
        return seatIds.size();
    }

    /**
     * Only stores the flag; nothing in this class reads it.
     */
    public void saveGlobalReplaceEnabled(boolean enabled) {
        DebuggerSpUtil.putBoolean(KEY_GLOBAL_REPLACE_ENABLED, enabled);
    }

    /**
     * Defaults to false when the flag was never saved.
     */
    public boolean isGlobalReplaceEnabled() {
        return DebuggerSpUtil.getBoolean(KEY_GLOBAL_REPLACE_ENABLED, false);
    }

    // 空实现
    public void clearAppData() {
    }

    // 关闭应用（整体关闭）
    public void killApp(final Activity activity) {
        // The process is killed on the main looper one second later, whatever thread calls this,
        // which gives finishAffinity time to finish the task's activities first.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
        // Runs immediately, before the delayed kill; activity must be non-null.
        activity.finishAffinity();
    }

    /**
     * Writes the config as AES-encrypted JSON under the key that clearTestData blanks. Exceptions
     * are logged and not passed on to applyTestConfig.
     */
    private void saveToSDKLocalConfig(AMPSConfigResponseModel config) {
        if (config == null) {
            return;
        }
        try {
            String configJson = gson.toJson(config);
            if (!TextUtils.isEmpty(configJson)) {
                // Encrypted with EncryptProxy.aesEncrypt before it is stored.
                AMPSSpUtil.putString("amps_global_config", EncryptProxy.aesEncrypt(configJson));
            }
        } catch (Exception e) {
            Log.e(TAG, "[saveToSDKLocalConfig] 配置保存失败", e);
        }
    }

    /**
     * The same lookup as extractChannelName, keyed by seat id directly; lookup exceptions are
     * ignored and the seat id is shown instead.
     */
    private String getChannelDisplayName(String seatId) {
        try {
            AdnStaticInfoBean adnStaticInfoBean = CommonUtil.getAdnStaticInfoBean(seatId);
            if (adnStaticInfoBean != null && !TextUtils.isEmpty(adnStaticInfoBean.getAdnName())) {
                return adnStaticInfoBean.getAdnName();
            }
        } catch (Exception e) {
            // 忽略异常，使用原始seatId
        }
        return seatId;
    }
}
