/*
 * fastjson target for the data object of the comment list reply: one page of comments plus a total
 * count.
 */
package calranex.baidu.commentbusiness.comment.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class CommentListEntity {

    public static class DataEntity {
        /**
         * Starts as an empty list, so it stays non-null when the parsed data has no matching key.
         */
        public List<CommentEntity> mList = new ArrayList<>();
        /**
         * CommentPresenter shows this value as the comment count.
         */
        public int total;

        public static class CommentEntity {
            public String pmUserName;
            public String pmCreateTime;
            public String pmContent;
            public String pmImgUrl;
        }
    }
}
