package calranex.business.usercenter.mylisten.data.model;

/**
 * The user's information (UserInfoCallback).
 */
public class UserInfoEntity {
}
