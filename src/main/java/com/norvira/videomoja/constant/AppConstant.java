/*
 * Holds the text pieces used to build requests to the video service, read its replies and store
 * user settings. A request is built by taking the base URL, which ends in a question mark, then
 * adding one method fragment and then parameter fragments. Each parameter fragment starts with an
 * ampersand and ends with an equals sign, so its value goes straight after it. Constants with no
 * ampersand or equals sign are field names read from the service's JSON replies, and the last
 * group are shared preference keys. Many constants hold the same text, so a fragment from one
 * group builds the same query as its twin in another.
 */
package com.norvira.videomoja.constant;

public class AppConstant {

    public static final String MyPREFERENCES = "Mypref";
    // Base Url
    public static final String TAG_BaseUrl = "http://media-service.example/api/service.php?";
    /**
     * Kept apart from the request base URL: it ends in a slash, so an image file name taken from a
     * reply, such as an avatar field, can be appended with no separator.
     */
    public static final String TAG_Image_Url = "http://app.media-service.example/content/uploads/images/";
    // Tags For SignUP
    public static final String TAG_Method_SignUp = "method=signup";
    /**
     * Unlike the fragments below it, this one already carries its value, so nothing is appended
     * after it.
     */
    public static final String TAG_Method_SignUp_Avatar = "&avatar=default.jpg";
    public static final String TAG_Method_SignUp_Email = "&email=";
    public static final String TAG_Method_SignUp_Username = "&username=";
    public static final String TAG_Method_SignUp_Password = "&password=";
    // Jason Rsponce tag For SignUp
    public static final String TAG_SignUp_Profile_Pic = "avatar";
    /**
     * These are reply field names, not URL fragments, which is why they carry no ampersand or
     * equals sign.
     */
    public static final String TAG_SignUp_UserName = "username";
    public static final String TAG_SignUp_Password = "password";
    public static final String TAG_SignUp_Email = "email";
    public static final String TAG_SignUp_UserID = "id";
    // Tags For Login
    public static final String TAG_Method_Login = "method=login";
    /**
     * These hold the same text as the sign-up fragments, so a login query after the base URL reads
     * method=login&username=NAME&password=PASS once values are appended.
     */
    public static final String TAG_Method_Login_UserName = "&username=";
    public static final String TAG_Method_Login_Password = "&password=";
    /**
     * From here on, the login constants are reply field names with the same text as the sign-up
     * reply names.
     */
    public static final String TAG_Login_Password = "password";
    public static final String TAG_Login_Email = "email";
    public static final String TAG_Login_User_Name = "username";
    public static final String TAG_Login_User_Image = "avatar";
    public static final String TAG_Login_UserId = "id";
    // Tag For Forgot_Password
    public static final String TAG_Method_Forgot_Password = "method=forgotPassword";
    /**
     * Each ends in an equals sign, so the entered username or email is appended directly after it.
     */
    public static final String TAG_Forgot_Password_Username = "&username=";
    public static final String TAG_Forgot_Password_Email = "&email=";
    // Tags For Log In With Facebook
    public static final String TAG_Method_LoginWithFacebook = "method=loginWithFacebook";
    /**
     * Here the avatar fragment takes a value, whereas the sign-up avatar fragment has its value
     * built in.
     */
    public static final String TAG_Method_LoginWithFacebook_FbProfile = "&avatar=";
    public static final String TAG_Method_LoginWithFacebook_Username = "&username=";
    public static final String TAG_Method_LoginWithFacebook_FacebookId = "&fbid=";
    public static final String TAG_Method_LoginWithFacebook_Email = "&email=";

    // Tags For Log In With Google
    public static final String TAG_Method_LoginWithGoogle = "method=loginWithGoogle";
    /**
     * Like the sign-up avatar fragment, this one has a fixed value and is appended with nothing
     * after it.
     */
    public static final String TAG_Method_LoginWithGoogle_Provider = "&provider=google";
    public static final String TAG_Method_LoginWithGoogle_GoogleProfile = "&avatar=";
    public static final String TAG_Method_LoginWithGoogle_Username = "&username=";
    public static final String TAG_Method_LoginWithGoogle_Email = "&email=";

    // Tags For Edit Profile
    public static final String TAG_Method_EditProfile = "method=editProfile";
    /**
     * These carry no ampersand or equals sign, so they are plain field names rather than URL
     * fragments.
     */
    public static final String TAG_EditProfile_UserId = "id";
    public static final String TAG_EditProfile_Profile_Image = "avatar";
    public static final String TAG_EditProfile_Username = "username";
    public static final String TAG_EditProfile_Email = "email";
    public static final String TAG_EditProfile_Password = "password";
    // Tags For Video Slider
    public static final String TAG_Method_Video_Slider = "method=sliders";
    //// Jason Rsponce For VideoSlider
    public static final String TAG_Video_Slider_Id = "id";
    /**
     * Slider items read a video's length from the duration field, the same name most of the video
     * lists use.
     */
    public static final String TAG_Video_Slider_Title = "title";
    public static final String TAG_Video_Slider_Views = "views";
    public static final String TAG_Video_Slider_Image = "image";
    public static final String TAG_Video_Slider_Time = "duration";
    public static final String TAG_Video_Slider_Description = "description";

    // Tags For Tranding Videos
    public static final String TAG_Method_TrandingVideos = "method=trendingCurrentMonth";
    /**
     * Latest and top-rated lists take a page number through their own getpage fragments further
     * down.
     */
    public static final String TAG_Method_LatestVideos = "method=latestVideos";
    public static final String TAG_Method_TopRated_Video = "method=topRatedCurrentMonth";
    // Tags For Listing of Videos
    public static final String TAG_Method_GetVideoListById = "method=getVideoListById";
    /**
     * For example, page 2 and menu 5 give method=getVideoListById&getpage=2&menuId=5.
     */
    public static final String TAG_GetVideoListById_GetPage = "&getpage=";
    public static final String TAG_GetVideoListById_MenuId = "&menuId=";
    // Jason Rsponce For Listing of Videos
    public static final String TAG_GetVideoListById_VideoId = "id";
    public static final String TAG_GetVideoListById_Title = "title";
    public static final String TAG_GetVideoListById_Image = "image";
    public static final String TAG_GetVideoListById_Time = "duration";
    // Tags For Full Description of Video
    public static final String TAG_Method_FullDescriptionVideo = "method=fullDescriptionVideo";
    /**
     * These two keep the TAG_Method_ prefix, yet like other parameter fragments they start with an
     * ampersand and take a value.
     */
    public static final String TAG_Method_FullDescriptionVideo_VideoId = "&videoId=";
    public static final String TAG_Method_FullDescriptionVideo_UserId = "&userId=";
    // JASON RESPONCE FOR FULL DESCRIPTION VIDEO
    public static final String TAG_FullDescriptionVideo_VideoId = "id";
    public static final String TAG_FullDescriptionVideo_Title = "title";
    public static final String TAG_FullDescriptionVideo_Time = "duration";
    public static final String TAG_FullDescriptionVideo_Description = "description";
    public static final String TAG_FullDescriptionVideo_Image = "image";
    public static final String TAG_FullDescriptionVideo_Embeded_Code = "embed_code";
    public static final String TAG_FullDescriptionVideo_Tag_Rate = "rate";
    public static final String TAG_FullDescriptionVideo_Tag_Rate_Count = "rate_count";
    /**
     * Category1 and Category2 map to the reply fields tagName and movieCasts, so the numbers in
     * the constant names say nothing about the field text.
     */
    public static final String TAG_FullDescriptionVideo_Tag_Category1 = "tagName";
    public static final String TAG_FullDescriptionVideo_Tag_Category2 = "movieCasts";
    public static final String TAG_FullDescriptionVideo_Tag_Favorites = "favorites";

    // Tags For Get Rcommented Videos
    public static final String TAG_Method_GetRecommendedVideoList = "method=getRecommendedVideoList";
    /**
     * Only a page fragment is defined for this list, so the request is the method fragment
     * followed by getpage and a number.
     */
    public static final String TAG_GetRecommendedVideoList_GetPage = "&getpage=";
    // Jason Rsponce For Get Rcommented Videos
    public static final String TAG_GetRecommendedVideoList_VideoId = "id";
    public static final String TAG_GetRecommendedVideoList_Title = "title";
    public static final String TAG_GetRecommendedVideoList_Image = "image";
    /**
     * This list reads its length from a field named time, while the other video lists use
     * duration, so each list needs its own name.
     */
    public static final String TAG_GetRecommendedVideoList_Time = "time";
    // Tags For Get Rcommented Videos
    public static final String TAG_Method_RecommendedVideo = "method=recommendedVideo";
    /**
     * This sends a video id and a title with the recommendedVideo method, which is a separate
     * request from getRecommendedVideoList above.
     */
    public static final String TAG_Method_RecommendedVideo_VideoId = "&videoId=";
    public static final String TAG_Method_RecommendedVideo_Title = "&title=";
    // Jason Rsponce For Get Rcommented Videos
    public static final String TAG_RecommendedVideo_VideoId = "id";
    public static final String TAG_RecommendedVideo_Title = "title";
    public static final String TAG_RecommendedVideo_Image = "image";
    public static final String TAG_RecommendedVideo_Time = "duration";

    // Tags For Latest_Videos Videos
    public static final String TAG_LatestVideos_GetPage = "&getpage=";


    // Jason Rsponce For Latest_Videos Videos
    public static final String TAG_LatestVideos_VideoId = "id";
    public static final String TAG_LatestVideos_Title = "title";
    public static final String TAG_LatestVideos_Image = "image";
    public static final String TAG_LatestVideos_Time = "duration";

    // Tags For Topratd_Videos Videos
    public static final String TAG_TopRated_Video_GetPage = "&getpage=";
    // Tags For Video Rate
    public static final String TAG_Method_AddVideoRate = "method=addVideoRate";
    /**
     * A rating request joins three fragments, for example
     * method=addVideoRate&videoId=7&rate=4&userId=3.
     */
    public static final String TAG_AddVideoRate_VideoId = "&videoId=";
    public static final String TAG_AddVideoRate_Rate = "&rate=";
    public static final String TAG_AddVideoRate_UserId = "&userId=";
    // Tags For Add Favorite Video
    public static final String TAG_Method_AddVideoFavorites = "method=addVideoFavorites";
    /**
     * Adding and deleting a favorite use the same two fragment texts, so the same video and user
     * values build either request.
     */
    public static final String TAG_AddVideoFavorites_VideoId = "&videoId=";
    public static final String TAG_AddVideoFavorites_UserId = "&userId=";
    // Tags For Favorite Videos List
    public static final String TAG_Method_FavoritesVideos = "method=favoritesVideos";
    /**
     * The favorites list is paged per user, for example method=favoritesVideos&userId=3&getpage=1.
     */
    public static final String TAG_FavoritesVideos_UserId = "&userId=";
    public static final String TAG_FavoritesVideos_GetPage = "&getpage=";
    // Tags For Delete Favorite Video
    public static final String TAG_Method_DeleteFavoriteVideo = "method=deleteFavoriteVideo";
    public static final String TAG_DeleteFavoriteVideo_VideoId = "&videoId=";
    public static final String TAG_DeleteFavoriteVideo_UserId = "&userId=";
    // Tags For Search Video
    public static final String TAG_Method_SearchVideo = "method=videoSearch";
    /**
     * Search takes only a text fragment, with no page fragment defined for it.
     */
    public static final String TAG_SearchVideo_Text = "&text=";

    // Tags For Watched History List
    public static final String TAG_Method_WatchedHistoryList = "method=watchedHistoryList";
    /**
     * History is paged per user in the same way as favorites, using the same fragment texts.
     */
    public static final String TAG_WatchedHistoryList_UserId = "&userId=";
    public static final String TAG_WatchedHistoryList_GetPage = "&getpage=";
    // Tags For Add Video To Watch History
    public static final String TAG_Method_AddVideoToWatchHistory = "method=addVideoToWatchHistory";
    public static final String TAG_Method_AddVideoToWatchHistory_VideoId = "&videoId=";
    public static final String TAG_Method_AddVideoToWatchHistory_UserId = "&userId=";
    /**
     * This one holds a fixed category value, so it is appended with nothing after it, unlike the
     * video and user fragments above it.
     */
    public static final String TAG_Method_AddVideoToWatchHistory_CatId = "&catId=2";

    // Tags For Add Watch Letter
    public static final String TAG_Method_AddWatchList = "method=addVideoToWatchLetter";
    /**
     * Watch letter requests reuse the same videoId and userId texts as favorites and history.
     */
    public static final String TAG_Method_AddWatchList_VideoId = "&videoId=";
    public static final String TAG_Method_AddWatchList_UserId = "&userId=";

    // Tags For Watch Letter List
    public static final String TAG_Method_WatchLetterList = "method=watchLetterList";
    /**
     * The watch letter list is paged per user, like the favorites and history lists.
     */
    public static final String TAG_WatchLetterList_UserId = "&userId=";
    public static final String TAG_WatchLetterList_GetPage = "&getpage=";

    // Tags For Delete Watch Letter Video
    public static final String TAG_Method_DeleteWatchLetterVideo = "method=deleteWatchLetterVideo";
    /**
     * Deleting from the watch letter list takes the same two fragments as adding to it.
     */
    public static final String TAG_DeleteWatchLetterVideo_VideoId = "&videoId=";
    public static final String TAG_DeleteWatchLetterVideo_UserId = "&userId=";

    // Generating & Storing Shared Peferences
    public static final String TAG_UserID = "UserId";
    /**
     * Like UserId above, these keys differ from the reply field names, for example UserName here
     * versus username in replies, so the two sets cannot be swapped.
     */
    public static final String TAG_UserName = "UserName";
    public static final String TAG_Email = "Email";
    public static final String TAG_Password = "Password";
    public static final String TAG_Profile_Image = "Image";
    /**
     * The last four keys store app settings rather than account data.
     */
    public static final String TAG_Notification_Status = "Notification";
    public static final String TAG_Video_Rating_Status = "Rating_Status";
    public static final String TAG_WiFi_Status = "Wifi";
    public static final String TAG_Video_Quality_Status = "Video_Quality_Status";

}
