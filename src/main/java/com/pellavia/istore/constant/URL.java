/*
 * Builds the app's server addresses as string constants. An API root and a web root are each read
 * once from a system property, falling back to a built-in default, when the class loads. Every
 * other address is one of those roots with an endpoint path appended. Constants ending in '='
 * expect the caller to append a query value.
 */
package com.pellavia.istore.constant;

public class URL {
    /**
     * Set the istore.api property before this class is first used; the value is fixed at class
     * initialization, so later changes to the property are not seen.
     */
    public final static String API_URL = System.getProperty("istore.api", "http://www.istore.example:9001/api");
    /**
     * BASE_URL and BASE_URLv2 both derive from API_URL, so overriding istore.api moves both
     * endpoint families; with the default, they become .../api/app/ and .../api/appv2/.
     */
    public final static String BASE_URL = API_URL + "/app/";
    /**
     * Web page addresses derive from this root and are independent of API_URL, so the two hosts
     * can be overridden separately.
     */
    public final static String BASE_WEB_URL = System.getProperty("istore.web", "http://www.istore.example:9008/");

    public final static String BASE_URLv2 = API_URL + "/appv2/";

    public final static String WEB_INDEX_URL = BASE_WEB_URL + "Home/index";
    public final static String WEB_LOGIN_URL = BASE_WEB_URL + "Login/Login";
    public final static String SELECT_LIST_URL = BASE_URL + "QueryAuthorPackageProduct?keyword='张三'";
    public final static String ADD_BOOK_URL = BASE_URL + "UploadProduct";
    public final static String GET_BOOK_TYPE_URL = BASE_URL + "ProductTypeLinkage";
    public final static String GET_BOOK_ID_URL = BASE_URL + "CreateProductId";
    public final static String ADD_FRIEND_URL = BASE_WEB_URL + "Author/AddFriend?isApp=1";
    /**
     * Ends with 'keyword=' so the caller appends the search term; the product ID and machine code
     * constants below follow the same pattern.
     */
    public final static String GET_FRIENDS_URL = BASE_URL + "QueryMemberFriend?keyword=";
    public final static String BOOK_DETAIL_URL = BASE_WEB_URL + "/Home/ProductDetail?isSelf=1&product_ID=";
    public final static String BOOK_DETAIL_MAKRORDER_URL= BASE_WEB_URL+"/Home/ProductDetail?makeorder=1&product_ID=";
    public final static String GET_BOOK_CASE_TYPE = BASE_URL + "/GetBookTypes";
    public final static String WEB_FRIEND_URL = BASE_WEB_URL + "Author/MemberFriend";
    public final static String WEB_ADD_TAOCAN_URL = BASE_WEB_URL + "Author/AddOrEditPackage";
    public final static String ACTIVE_BOOK_URL = BASE_URL + "UseMachineCode?machineCodeValue=";
    public final static String ACTIVITY_BOOK_URL = BASE_WEB_URL + "/Member/MyMachineCode?isSelf=1";
    public final static String OPEN_PERMISITION_URL = BASE_URL + "CheckPushAuthority";
    public final static String CHEACK_SEE_THE_ASSITANT_URL = BASE_URL + "CheckEnableLookingAssistanLimit";
    public final static String UPLOAD_SEE_ASSITANT_URL = BASE_URL + "UploadLookingAssistant";
    public final static String POST_LEAVEMESSAGE_URL = BASE_URLv2 + "LeaveMessage";
    public final static String CHEACK_VERISON_URL = BASE_URLv2+"/GetAppVersion";

    public final static String GET_MEMBER_BOOKS_URL =BASE_URLv2+"QueryMemberBooks";
    public final static String GET_MEMBER_FREE_BOOKS_URL =BASE_URLv2+"QueryMemberFreeBooks";

    public final static String GET_SUIT_GROUP_URL =BASE_URLv2+"GetGroupList";
    public final static String GET_SUIT_LIST_URL =BASE_URLv2+"QuerySuitProducts";

    public  final static String  GET_LIST_BOOKS_URL =BASE_URLv2+"QueryMemberPackageBook";

    public  final static String GET_BOOK_ITEM_URL =BASE_URLv2+"QueryProduct";
    public  final static String GET_COMMON_BOOKS_URL =BASE_URLv2+"QueryMemberBook";
    public  final static String DELETE_BOOK_URL=BASE_URL+"DelProductInBookshelf";

    public  final static String GET_SUIT_DETAIL_URL =BASE_URLv2+"QuerySuitDetail";


}
