package unnamed;

/**
 * A row of user_info. meshName is the last used mesh, meshTable the account's mesh table;
 * accountType is "MeshLamp" for the local account, else "".
 */
public class UserAccount {
    public String account;
    public String password;
    public String countryName;
    public String countryCode;
    public String nickName;
    public String userIconPath;
    public String meshName;
    /**
     * Named "mesh_" plus the account, for example "mesh_13800000001".
     */
    public String meshTable;
    public String accountType;
    public String remark;
    public String token;
}
