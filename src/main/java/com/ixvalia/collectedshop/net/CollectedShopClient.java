/*
 * Builds OkHttp calls for the endpoints of a shop backend, one method per endpoint, each relative
 * to one base URL. A method either appends query parameters to a GET URL or uses Gson to serialize
 * a request entity into a POST body. It then returns a Call that has not started, which the caller
 * must execute or enqueue. Most methods read the static USER_ID, while getFriend and requestPay
 * read ID and share reads bannerId; these static fields are public and shared across the app. The
 * single instance owns one OkHttpClient with a logging interceptor, and every request built here
 * runs through that client.
 */
package com.ixvalia.collectedshop.net;

import android.net.Uri;

import com.ixvalia.collectedshop.entity.AddressAddRequest;
import com.ixvalia.collectedshop.entity.AddressDefaultRequest;
import com.ixvalia.collectedshop.entity.AddressEditRequest;
import com.ixvalia.collectedshop.entity.BuyItemsBean;
import com.ixvalia.collectedshop.entity.CartRequest;
import com.ixvalia.collectedshop.entity.ConfirmRecieptRequest;
import com.ixvalia.collectedshop.entity.FindPasswordRequest;
import com.ixvalia.collectedshop.entity.IconRequest;
import com.ixvalia.collectedshop.entity.NickAndSexRequest;
import com.ixvalia.collectedshop.entity.OrderCreateRequest;
import com.ixvalia.collectedshop.entity.OrderDeleteRequest;
import com.ixvalia.collectedshop.entity.OrderPreviewRequest;
import com.ixvalia.collectedshop.entity.PasswordEditRequest;
import com.ixvalia.collectedshop.entity.PayRequest;
import com.ixvalia.collectedshop.entity.PublishRequest;
import com.ixvalia.collectedshop.entity.ReturnRequest;
import com.ixvalia.collectedshop.entity.SuggestionRequest;
import com.ixvalia.collectedshop.entity.UserRequest;
import com.ixvalia.collectedshop.util.LogUtils;
import com.ixvalia.collectedshop.util.UserPrefs;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Singleton reached through getInstance; the constructor is private, so every Call built here
 * comes from the same OkHttpClient and passes through its interceptor.
 */
public class CollectedShopClient {
    /**
     * Each endpoint path is concatenated directly onto this string, so every path here starts with
     * a slash.
     */
    public static final String BASE_URL = "http://203.0.113.10:8082/api";
    /**
     * Inside this class it labels the bodies for nickname, address edit and add, returns,
     * suggestions and publishing; the other POST bodies are created with a null media type
     * instead.
     */
    public static final MediaType JSON_UNICODE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Set from UserPrefs when the singleton is built and read at call time by most methods; since
     * it is public and static, any later assignment changes the userId sent by every request built
     * afterwards.
     */
    public static String USER_ID;// 用户id
    /**
     * String form of UserPrefs.getId(), set in the constructor; getFriend and requestPay send it
     * where other methods send USER_ID.
     */
    public static String ID;
    /**
     * Nothing in this class assigns it; share reads whatever it holds when share is called, and an
     * unassigned static int is 0.
     */
    public static int bannerId;
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static CollectedShopClient mCollectedShopClient;
    /**
     * Built once in the constructor; each newCall below returns a new Call bound to this client.
     */
    private final OkHttpClient mOkHttpClient;// OkHttpClient实例

    private CollectedShopClient() {
        // Both ids are copied from UserPrefs only here, so they reflect the stored user when
        // getInstance first runs, not later changes in UserPrefs.
        USER_ID = UserPrefs.getInstance().getUserId();
        ID = String.valueOf(UserPrefs.getInstance().getId());
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs the request line plus the response status, size and timing, without headers
        // or bodies; the logged URL includes query values such as userId.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        mOkHttpClient = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build();
    }

    /**
     * Synchronized so two threads calling at once cannot each construct an instance and each read
     * UserPrefs.
     */
    public static synchronized CollectedShopClient getInstance() {
        // Only the first call constructs the client and copies the ids; later calls return the
        // cached object.
        if (mCollectedShopClient == null) {
            mCollectedShopClient = new CollectedShopClient();
        }
        return mCollectedShopClient;
    }

    // 店铺轮播图
    public Call getShopBanner() {
        // No query string and no user id, so every user gets the same request.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_ad_store/storelist")
                .build();
        // The returned Call has not started; the caller runs it with execute or enqueue, and an
        // OkHttp Call can run only once, so a retry needs a fresh Call from this method.
        return mOkHttpClient.newCall(mRequest);
    }

    // 首页轮播图
    public Call getHomeBanner() {
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_ad_carousel/list")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 首页普通商品（服务）
    public Call getGoodsHot(int countPerPage, int pageIndex) {
        // Example: countPerPage 10, pageIndex 2 and USER_ID "u1" give BASE_URL +
        // "/mall_commodity/serviceList?userId=u1&countPerPage=10&pageIndex=2". The paging values
        // are not checked, so zero or negative numbers reach the server as given.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_commodity/serviceList?userId=" + USER_ID
                        + "&countPerPage=" + countPerPage + "&pageIndex=" + pageIndex)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //店铺接口，根据传来的不同参数，传来商品实体
    public Call getShopGoods(int countPerPage, int pageIndex) {
        // Same query shape as getGoodsHot, but the path is commodityList.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_commodity/commodityList?userId=" + USER_ID
                        + "&countPerPage=" + countPerPage + "&pageIndex=" + pageIndex)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 普通商品（服务）全部列表
    public Call getGoodsHotList(int countPerPage, int pageIndex) {
        // For the same arguments this builds exactly the URL that getGoodsHot builds.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_commodity/serviceList?userId=" + USER_ID
                        + "&countPerPage=" + countPerPage + "&pageIndex=" + pageIndex)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 普通商品（服务）搜索列表
    public Call getGoodsSearchList(String word, int countPerPage, int pageIndex) {
        // Only word goes through Uri.encode, which percent-encodes spaces, ampersands and
        // non-ASCII text; "red cup" becomes "red%20cup", so a term containing & cannot split the
        // query.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_commodity/searchCommodity?userId=" + USER_ID
                        + "&word=" + Uri.encode(word) + "&countPerPage=" + countPerPage + "&pageIndex=" + pageIndex)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 首页砍价商品（与热销商品接口相同）
    public Call getGoodsCut(int countPerPage, int pageIndex) {
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_commodity/serviceList?userId=" + USER_ID
                        + "&countPerPage=" + countPerPage + "&pageIndex=" + pageIndex)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 首页砍价商品列表（与店铺商品接口相同）
    public Call getGoodsCutList(int countPerPage, int pageIndex) {
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_commodity/commodityList?userId=" + USER_ID
                        + "&countPerPage=" + countPerPage + "&pageIndex=" + pageIndex)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 热销商品详情
    public Call getHotDetailGoods(int commodityId) {
        // The id goes out under the parameter name commodityId.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_commodity/detail?userId=" + USER_ID
                        + "&commodityId=" + commodityId)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 首页砍价商品详情
    public Call getCutDetailGoods(int commodityId) {
        // The commodityId argument is sent under the name preferentialId, unlike
        // getHotDetailGoods, which sends it as commodityId.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_commodity/preferentialdetail?userId=" + USER_ID
                        + "&preferentialId=" + commodityId)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 添加购物车
    public Call addCart(int shopCommodityId, int quantity) {
        // addCart, deleteCart and updateCart all build the same CartRequest shape from USER_ID, an
        // id and a count; they differ only in the path they post to.
        CartRequest cartRequest = new CartRequest(USER_ID, shopCommodityId, quantity);
        // A new Gson is made on each call; under Gson defaults, fields that are null are left out
        // of the JSON.
        Gson gson = new Gson();
        String json = gson.toJson(cartRequest);
        // With a null media type the body has no Content-Type of its own, and the string is
        // encoded as UTF-8.
        RequestBody requestBody = RequestBody.create(null, json);
        Request mRequest = new Request.Builder().
                post(requestBody)
                .url(BASE_URL + "/shopping_cart/cart")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 购物车列表
    public Call getCartList(int countPerPage, int pageIndex) {
        // The cart is selected by USER_ID alone, with paging as in the product lists.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/shopping_cart/getCart?userId=" + USER_ID
                        + "&countPerPage=" + countPerPage + "&pageIndex=" + pageIndex)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 删除购物车
    public Call deleteCart(int commodityId, int count) {
        // count fills the same CartRequest position that addCart fills with quantity.
        CartRequest cartRequest = new CartRequest(USER_ID, commodityId, count);
        Gson gson = new Gson();
        String json = gson.toJson(cartRequest);
        RequestBody requestBody = RequestBody.create(null, json);
        Request mRequest = new Request.Builder().
                post(requestBody)
                .url(BASE_URL + "/shopping_cart/del")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 更新数量
    public Call updateCart(int commodityId, int count) {
        CartRequest cartRequest = new CartRequest(USER_ID, commodityId, count);
        Gson gson = new Gson();
        String json = gson.toJson(cartRequest);
        RequestBody requestBody = RequestBody.create(null, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/shopping_cart/updateCart")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    修改昵称，性别
    public Call editNickAndSex(String nickName, int sex) {
        // A fixed single-space string fills the third constructor argument, so that field is never
        // null and is never dropped from the JSON.
        NickAndSexRequest nickAndSexRequest = new NickAndSexRequest(USER_ID, nickName, " ", sex);
        Gson gson = new Gson();
        String json = gson.toJson(nickAndSexRequest);
        // Unlike most POSTs here, this body is labelled application/json with charset utf-8.
        RequestBody requestBody = RequestBody.create(JSON_UNICODE, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/user/updateUserInfo")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    修改密码
    public Call editPassword(String oldPassword, String newPassword) {
        // Both passwords travel in the body, not the URL, so the BASIC logging level does not
        // record them.
        PasswordEditRequest passwordEditRequest = new PasswordEditRequest(USER_ID, oldPassword, newPassword);
        Gson gson = new Gson();
        String json = gson.toJson(passwordEditRequest);
        RequestBody requestBody = RequestBody.create(null, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/user/modifyPassword")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    修改头像
    public Call editIcon(String headPicture) {
        // headPicture is sent as a plain string field in JSON; no file is uploaded by this method.
        IconRequest iconRequest = new IconRequest(USER_ID, headPicture);
        Gson gson = new Gson();
        String json = gson.toJson(iconRequest);
        RequestBody requestBody = RequestBody.create(null, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/user/updateHeadPicture")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 获取省市区
    public Call getProvinceAndCity(int type, int pid) {
        // No user id is sent; pid goes out under the parameter name id, next to type.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/shipping_address/city?type=" + type + "&id=" + pid)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 获取地址列表
    public Call getAddressList() {
        // The list is selected by USER_ID alone.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/shipping_address/list?userId=" + USER_ID)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 设置默认地址
    public Call getAddressDefault(int addressId) {
        // This method sends a POST, and its body shape is shared with deleteAddress; only the path
        // decides which operation the server performs.
        AddressDefaultRequest addressDefaultRequest = new AddressDefaultRequest(USER_ID, addressId);
        Gson gson = new Gson();
        String json = gson.toJson(addressDefaultRequest);
        RequestBody requestBody = RequestBody.create(null, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/shipping_address/setDefault")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 删除地址
    public Call deleteAddress(int addressId) {
        // The body is the same AddressDefaultRequest that getAddressDefault sends; only the path
        // differs.
        AddressDefaultRequest addressDefaultRequest = new AddressDefaultRequest(USER_ID, addressId);
        Gson gson = new Gson();
        String json = gson.toJson(addressDefaultRequest);
        RequestBody requestBody = RequestBody.create(null, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/shipping_address/del")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 修改地址
    public Call editAddress(int addressId, String name, String phone, String address) {
        AddressEditRequest addressEditRequest = new AddressEditRequest(USER_ID, addressId, name, phone, address);
        Gson gson = new Gson();
        String json = gson.toJson(addressEditRequest);
        // The whole serialized body, including name, phone and address, is written through
        // LogUtils.e before the request is built.
        LogUtils.e("CollectedShopClient:editAddress=" + json);
        RequestBody requestBody = RequestBody.create(JSON_UNICODE, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/shipping_address/update")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 添加地址
    public Call addAddress(String name, String phone, String address, int isDefault) {
        // isDefault is an int that goes into the body unchanged; this method applies no range
        // check to it.
        AddressAddRequest addressAddRequest = new AddressAddRequest(USER_ID, name, phone, address, isDefault);
        Gson gson = new Gson();
        String json = gson.toJson(addressAddRequest);
        RequestBody requestBody = RequestBody.create(JSON_UNICODE, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/shipping_address/add")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 注册
    public Call register(String username, String password, String authCode) {
        // username, password and authCode all travel in the JSON body.
        UserRequest userRequest = new UserRequest(username, password, authCode);
        Gson gson = new Gson();
        String json = gson.toJson(userRequest);
        RequestBody requestBody = RequestBody.create(null, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/user/register")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    发送验证码
    public Call getVerificationCode(String phone) {
        // phone is appended without encoding, so it must already be safe to use in a URL, such as
        // a plain digit string.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/system/sendVerificationCode?mobilePhone=" + phone)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    登录
    public Call login(String username, String password) {
        // login reuses UserRequest with a null authCode; under Gson defaults that field is omitted
        // from the JSON rather than sent as null.
        UserRequest userRequest = new UserRequest(username, password, null);
        Gson gson = new Gson();
        String json = gson.toJson(userRequest);
        RequestBody requestBody = RequestBody.create(null, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/user/login")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    找回密码
    public Call getPassword(String phone, String verificationCode, String newPassword) {
        // No USER_ID is involved; the account is identified by phone and verificationCode, so this
        // request does not depend on the stored user id.
        FindPasswordRequest findPasswordRequest = new FindPasswordRequest(phone, verificationCode, newPassword);
        Gson gson = new Gson();
        String json = gson.toJson(findPasswordRequest);
        RequestBody requestBody = RequestBody.create(null, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/user/resetPassword")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    获取用户信息
    public Call getUserInfo() {
        // It returns the profile for whatever USER_ID holds at the moment this method runs.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/user/getUserInfo?userId=" + USER_ID)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    获取其他用户信息
    public Call getOtherUserInfo(String userId) {
        // The caller's userId takes the place of USER_ID and is appended without encoding.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/user/getUserInfo?userId=" + userId)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    获取订单列表
    public Call getOrderList(int pageSize, int pageNumber) {
        // pageSize and pageNumber map to countPerPage and pageIndex, and type is fixed at 0, so no
        // other type value can be requested through this method.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_order/list?userId=" + USER_ID
                        + "&countPerPage=" + pageSize + "&pageIndex=" + pageNumber + "&type=0")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    获取订单详情
    public Call getOrderDetail(String orderId) {
        // orderId is appended to the query without encoding.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_order/detail?userId=" + USER_ID
                        + "&orderId=" + orderId)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    取消订单
    public Call deleteOrder(String orderId) {
        // The third argument is fixed at 0, so every cancel request sends the same value in that
        // field.
        OrderDeleteRequest orderDeleteRequest = new OrderDeleteRequest(USER_ID, orderId, 0);
        Gson gson = new Gson();
        String json = gson.toJson(orderDeleteRequest);
        RequestBody requestBody = RequestBody.create(null, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/mall_order/cancelOrder")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    订单预览
    public Call getOrderPreview(List<BuyItemsBean> buyItems) {
        // buyItems is serialized inside the body together with USER_ID; an empty list still
        // produces a request.
        OrderPreviewRequest orderPreviewRequest = new OrderPreviewRequest(USER_ID, buyItems);
        Gson gson = new Gson();
        String json = gson.toJson(orderPreviewRequest);
        RequestBody requestBody = RequestBody.create(null, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/mall_order/previewOrder")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    下单
    public Call createOrder(String orderId, int operationType, int payMode, int totalIntegral, int totalAmount, int shippingId) {
        // createFreeOrder builds this same body, including the trailing single-space argument; the
        // two methods differ only in their path and in the logging step below.
        OrderCreateRequest orderCreateRequest = new OrderCreateRequest(USER_ID, orderId, operationType,
                payMode, totalIntegral, totalAmount, shippingId, " ");
        Gson gson = new Gson();
        String json = gson.toJson(orderCreateRequest);
        // The full order JSON, amounts and shipping id included, is logged before the body is
        // created.
        LogUtils.e("createOrder+request" + json);
        RequestBody requestBody = RequestBody.create(null, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/mall_order/createOrder")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    确认收货
    public Call confirmReceipt(String orderId) {
        // The body carries USER_ID and orderId only.
        ConfirmRecieptRequest confirmRecieptRequest = new ConfirmRecieptRequest(USER_ID, orderId);
        Gson gson = new Gson();
        String json = gson.toJson(confirmRecieptRequest);
        RequestBody requestBody = RequestBody.create(null, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/mall_order/confirmReceipt")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    好友列表
    public Call getFriend() {
        // The userId parameter comes from ID, not USER_ID.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/friend/getFriendList?userId=" + ID)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    支付订单
    public Call requestPay(String orderId, int isIntegralUse, int payWay) {
        // The first constructor argument is ID, whereas the methods that create, cancel and
        // confirm orders pass USER_ID.
        PayRequest payRequest = new PayRequest(ID, orderId, isIntegralUse, payWay);
        Gson gson = new Gson();
        String json = gson.toJson(payRequest);
        RequestBody requestBody = RequestBody.create(null, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/pay/payOrder")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    退货
    public Call returnGoods(int returnType, int commodityId, int commodityCount, String orderId, String returnReason) {
        // returnType comes before USER_ID in this constructor, and returnType, commodityId and
        // commodityCount are all ints, so swapping them would still compile; argument order must
        // match ReturnRequest's constructor.
        ReturnRequest returnRequest = new ReturnRequest(returnType, USER_ID, commodityId, commodityCount, orderId, returnReason);
        Gson gson = new Gson();
        String json = gson.toJson(returnRequest);
        RequestBody requestBody = RequestBody.create(JSON_UNICODE, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/mall_order/returnCommodity")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    开红包随机数
    public Call getOpenBagRandom() {
        // A GET request keyed by USER_ID alone; getRedBag builds the same query on a different
        // path.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_lottery/lotteryNum?userId=" + USER_ID)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    获取开过的红包
    public Call getRedBag() {
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_lottery/lotteryList?userId=" + USER_ID)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    分享后领取轮播图红包
    public Call share() {
        // Logs the carousel id that is about to be sent; if bannerId was never assigned, this
        // shows 0.
        LogUtils.e("&carouselId=" + bannerId);
        // bannerId is read at call time, whereas getIsUseRedPacket takes the carousel id as an
        // argument.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_ad_carousel/redpacket?userId=" + USER_ID + "&carouselId=" + bannerId)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    提交意见
    public Call submitSuggestion(String opinion) {
        // The opinion text goes in a body labelled as UTF-8 JSON, so non-ASCII text is sent as
        // UTF-8.
        SuggestionRequest suggestionRequest = new SuggestionRequest(USER_ID, opinion);
        Gson gson = new Gson();
        String json = gson.toJson(suggestionRequest);
        RequestBody requestBody = RequestBody.create(JSON_UNICODE, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/mall_opinion/opinion")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //  拼团商品列表
    public Call getGoodsPin(int countPerPage, int pageIndex) {
        // Paging works as in getGoodsHot, but the path is groupList.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_commodity/groupList?userId=" + USER_ID
                        + "&countPerPage=" + countPerPage + "&pageIndex=" + pageIndex)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    // 拼团商品详情
    public Call getDetailGoodsPin(int commodityId) {
        // As in getCutDetailGoods, the commodityId argument is sent under the name preferentialId.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_commodity/groupdetail?userId=" + USER_ID
                        + "&preferentialId=" + commodityId)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    查询是否可以使用红包
    public Call getIsUseRedPacket(int carouselId) {
        // The carousel id comes from the argument, so this request does not depend on bannerId.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_ad_carousel/UserRedpacket?userId=" + USER_ID + "&carouselId=" + carouselId)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    获取可以免费领取的商品图
    public Call getFreeGoodsPictureWithID() {
        // Same path as getFreeGoodsPicture, with USER_ID added as a query parameter.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_ad_store/getFreePicture?userId=" + USER_ID)
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    获取可以免费领取的商品图
    public Call getFreeGoodsPicture() {
        // No query parameters, so this request is the same for every user.
        Request mRequest = new Request.Builder()
                .url(BASE_URL + "/mall_ad_store/getFreePicture")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    免费领取的下单
    public Call createFreeOrder(String orderId, int operationType, int payMode, int totalIntegral, int totalAmount, int shippingId) {
        // The body is identical to createOrder's; unlike createOrder, this method writes no log
        // before building the body.
        OrderCreateRequest orderCreateRequest = new OrderCreateRequest(USER_ID, orderId, operationType,
                payMode, totalIntegral, totalAmount, shippingId, " ");
        Gson gson = new Gson();
        String json = gson.toJson(orderCreateRequest);
        RequestBody requestBody = RequestBody.create(null, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/mall_order/createFreeOrder")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    发布商品
    public Call publishGoods(String commodityName, String commodityInfo, List<String> commodityImage, int commodityAmount) {
        // This uses the five-argument PublishRequest constructor with USER_ID fourth; publishServe
        // uses a six-argument one with USER_ID first.
        PublishRequest publishRequest = new PublishRequest(commodityName, commodityInfo, commodityImage, USER_ID, commodityAmount);
        Gson gson = new Gson();
        String json = gson.toJson(publishRequest);
        RequestBody requestBody = RequestBody.create(JSON_UNICODE, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/publish/PublishCommodity")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }

    //    发布服务
    public Call publishServe(String serviceName, String serviceInfo, List<String> encryptionCode, int price, String serviceTime) {
        // price is sent as an int and serviceTime as the string given, with the encryptionCode
        // list serialized as a JSON array.
        PublishRequest publishRequest = new PublishRequest(USER_ID, serviceName, serviceInfo, encryptionCode, price, serviceTime);
        Gson gson = new Gson();
        String json = gson.toJson(publishRequest);
        RequestBody requestBody = RequestBody.create(JSON_UNICODE, json);
        Request mRequest = new Request.Builder()
                .post(requestBody)
                .url(BASE_URL + "/publish/PublishService")
                .build();
        return mOkHttpClient.newCall(mRequest);
    }
}
