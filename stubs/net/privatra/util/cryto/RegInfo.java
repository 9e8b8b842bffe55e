/*
 * Stand-in for the maker's licence registration reader (net.privatra.util.cryto.RegInfo).
 * It always refuses: no key or registration file ships, none is generated, and no setting,
 * date or class lets the licence check pass.
 */
package net.privatra.util.cryto;

public class RegInfo {

    private String edition;
    private String osType;
    private String serialNo;
    private String usefulLife;

    /**
     * @param keyResource the key's resource name
     * @param registrationResource the registration's resource name
     * @throws Exception always: this stand-in reads no registration
     */
    public RegInfo(String keyResource, String registrationResource) throws Exception {
        throw new Exception("No licence registration is available (" + registrationResource + ")");
    }

    public String getEdition() {
        return edition;
    }

    public String getOSType() {
        return osType;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getUsefulLife() {
        return usefulLife;
    }
}
