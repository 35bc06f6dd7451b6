/*
 * Outcomes of comment checks and sends, shared by the repository, the use cases and the views;
 * fromCode maps server status codes to them.
 */
package calranex.baidu.commentbusiness.comment.presentation.presenter;

/**
 * 评论状态
 */
public enum CommentStatus {
    SEND_SUCCESS,
    CAN_COMMENT,
    NOT_LOGIN,
    COMMENTS_TOO_SHORT,
    COMMENTS_TOO_LONG,
    COMMENTS_TOO_OFTEN,
    COMMENTS_DUPLICATE,
    COMMENTS_SENSTIVE,
    EMPTY_DOC_ID,
    EMPTY_CONTENT,
    INAVAILABLE_NET,
    UNKNOWN;

    /**
     * 服务端状态码对应的状态
     */
    public static CommentStatus fromCode(int code) {
        // Only 0 and 1001 through 1008 have entries. Any other code, including the -1 the
        // repository uses for an unreadable reply, gives UNKNOWN. CAN_COMMENT and INAVAILABLE_NET
        // never come from here.
        switch (code) {
            case 0:
                return SEND_SUCCESS;
            case 1001:
                return NOT_LOGIN;
            case 1002:
                return COMMENTS_TOO_SHORT;
            case 1003:
                return COMMENTS_TOO_LONG;
            case 1004:
                return COMMENTS_TOO_OFTEN;
            case 1005:
                return COMMENTS_DUPLICATE;
            case 1006:
                return COMMENTS_SENSTIVE;
            case 1007:
                return EMPTY_DOC_ID;
            case 1008:
                return EMPTY_CONTENT;
            default:
                return UNKNOWN;
        }
    }
}
