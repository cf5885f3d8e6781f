package app.model;

/**
 * Plain data holder whose fields start null, false or zero.
 */
public final class ProfileRecord {
   public boolean isLogin;
   public boolean isVip;
   public String avatarUrl;
   public boolean isBound;
   public String accountId;
   public String userId;
   public int level;
   public String nickname;
   public boolean isNew;
   public String signature;
}
