/*
 * Lists the skinnable rider gear and motorcycle parts, each bound to a string key that lookups and
 * material names are built from. Lookups scan ALL_ITEMS and match keys exactly. GEAR_ITEMS and
 * COVER_ITEMS are hand-picked subsets, each in its own order rather than declaration order.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

public enum UserSkinItemType {

    HELMET("helmet"),
    GLOVES("gloves"),
    BOOTS("boots"),
    KEVLAR("kevlar"),
    GOGGLES("goggles"),
    GOGGLES_VISOR("gogglesVisor"),
    NECK_BRACE("neckBrace"),
    BOTTLE("bottle"),
    CAP("cap"),
    FACE("face"),
    NUMBER("number"),
    SUNGLASSES("sunglasses"),
    SUNGLASSES_LENS("sunglassesLens"),

    COVER("cover"),
    REAR_WHEEL_COVER("rearWheelCover"),
    FENDERS("fenders"),
    HANDLEBAR_COVER("handlebarCover"),
    CHAIN_GUARD("chainGuard"),
    EXHAUST_COVER("exhaustCover"),
    CABLES("cables"),
    FORK_RUBBER("forkRubber"),
    GRIPS("grips"),
    FRONT_RIM("frontRim"),
    FRONT_RIM_EDGE("frontRimEdge"),
    FRONT_SPOKES("frontWheelSpokes"),
    FRONT_HUB("frontWheelHub"),
    REAR_RIM("rearRim"),
    REAR_SPOKES("rearWheelSpokes"),
    REAR_HUB("rearWheelHub"),
    REAR_RIM_EDGE("rearRimEdge"),

    FRAME("frame"),
    REAR_RACK("rearRack"),
    DEFLECTOR_BAR("deflectorBar"),
    ENGINE("engine"),
    FRONT_ARM("frontArm"),
    CLUTCH("clutch"),
    SCREWS("screws"),
    CLUTCH_LEVER("clutchLever"),
    FORK_SHOCKS("forkShocks"),
    FRONT_ARM_TO_FORK_JOINT("frontArmToForkJoint"),
    FUEL_CAP("fuelCap"),
    LEG_REST("legRest"),
    THROTTLE("throttle"),
    /**
     * The key differs from the constant name here, so findByKey("tires") returns REAR_TIRE while
     * findByKey("rearTire") returns null.
     */
    REAR_TIRE("tires"),
    HANDLEBAR_FIXING("handlebarFixing"),
    CARBURETOR("carburetor"),
    FORK_COVER("forkCover"),
    WHEEL_VALVE("wheelValve"),
    WHEEL_VALVE_CAP("wheelValveCap"),
    FUEL_FILLER("fuelFiller"),
    FRONT_ARM_TO_FORK_JOINT_RUBBER("frontArmToForkJointRubber"),
    REAR_CHAIN("rearChain");

    // Helper fields
    public static UserSkinItemType[] ALL_ITEMS = values();
    /**
     * Rider items only, leaving out FACE and NUMBER.
     */
    public static final UserSkinItemType[] GEAR_ITEMS = {HELMET, GLOVES, BOOTS, KEVLAR, GOGGLES, GOGGLES_VISOR, NECK_BRACE, BOTTLE, CAP, SUNGLASSES, SUNGLASSES_LENS};
    /**
     * Leaves out ENGINE, CLUTCH, SCREWS, REAR_TIRE, CARBURETOR, REAR_CHAIN and every gear item; a
     * new part constant is absent here until it is added by hand.
     */
    public static final UserSkinItemType[] COVER_ITEMS = {
            COVER,
            REAR_WHEEL_COVER,
            FENDERS,
            HANDLEBAR_COVER,
            CHAIN_GUARD,
            EXHAUST_COVER,
            CABLES,
            FORK_RUBBER,
            GRIPS,
            FRONT_HUB,
            FRONT_RIM,
            FRONT_RIM_EDGE,
            FRONT_SPOKES,
            FRONT_ARM,
            FRAME,
            REAR_RACK,
            REAR_HUB,
            REAR_RIM,
            REAR_RIM_EDGE,
            REAR_SPOKES,
            CLUTCH_LEVER,
            FORK_SHOCKS,
            FRONT_ARM_TO_FORK_JOINT,
            FUEL_CAP,
            LEG_REST,
            THROTTLE,
            HANDLEBAR_FIXING,
            DEFLECTOR_BAR,
            FORK_COVER,
            WHEEL_VALVE,
            WHEEL_VALVE_CAP,
            FUEL_FILLER,
            FRONT_ARM_TO_FORK_JOINT_RUBBER
    };

    // Structure fields
    private final String _keyName;

    // Constructors
    UserSkinItemType(String keyName) {
        _keyName = keyName;
    }

    // Other methods
    public static UserSkinItemType findByKey(String key) {
        // Linear scan over ALL_ITEMS, so the first constant with a matching key wins; keys are
        // compared with equals, so matching is case sensitive and a null key matches nothing and
        // yields null.
        for (UserSkinItemType value : ALL_ITEMS) {
            if (value.getKey().equals(key)) {
                return value;
            }
        }
        // An unknown key gives null rather than an exception, so callers must check the result.
        return null;
    }

    public String getKey() {
        return _keyName;
    }

    public String getMaterialKey() {
        // Appends a fixed suffix to the key, so HELMET gives "helmet_material" and FRONT_SPOKES
        // gives "frontWheelSpokes_material".
        return _keyName + "_material";
    }

}
