/*
 * Holds an optional set of track parameters: boxed Float values for motion and layout sizes,
 * libGDX Color values, and four PointLight lists grouped as front, back, side and top. A null
 * field means the value has not been given, and every setter ignores null. This lets copyFrom lay
 * one environment over another: each non-null source value replaces the current one, and each null
 * leaves it as it is. Calling copyFrom on a base and then on each override in turn makes the last
 * non-null value win. The four light lists are final and owned by the instance, and only their
 * contents change.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.track;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.utils.Array;

/**
 * No constructor is declared, so a new instance starts with every Float and Color field null and
 * every light list empty. It stays that way until copyFrom, a public setter or an add method fills
 * it.
 */
public class TrackEnvironment {

    /**
     * Boxed Float rather than float so that null can mark a value as not given. A caller that
     * unboxes a getter result into a float before the value has been set gets a
     * NullPointerException.
     */
    private Float gravity;
    private Float friction;
    private Float turnRadius;
    private Float bankAngle;
    private Float surfaceDrag;
    private Float tireGrip;
    private Float speedLimit;
    private Float brakeForce;
    private Float acceleration;
    private Float steerRate;
    private Float wallBounce;
    private Float edgeOffset;

    /**
     * Colors are stored as the very objects passed in, not as copies. After copyFrom, this
     * environment shares each Color instance with its source, so a change made to that object
     * through one environment shows in the other.
     */
    private Color skyColor;
    private Color fogColor;
    private Color groundColor;
    private Color lightColor;
    private Color shadowColor;

    private Color roadColor;
    private Float lengthScale;
    private Color kerbColor;
    private Float widthScale;
    private Float heightScale;

    private Color sunColor;
    private Float glowLevel;

    private Color barrierColor;
    private Float barrierHeight;
    private Color bannerColor;
    private Float bannerScale;
    private Color gridColor;
    private Float spawnDistance;

    private Color startColor;
    private Float finishDistance;

    private Color pitColor;
    private Float pitDepth;

    private Color markingColor;
    private Float markingWidth;

    private Color laneColor;
    private Float laneWidth;

    private Color wallColor;
    private Float wallHeight;
    private Float wallThickness;

    private Float cornerRadius;
    private Color cornerColor;

    /**
     * Final, so the array objects returned by the getters stay the same for the whole life of the
     * instance. Replacing lights clears and refills these arrays instead of assigning new ones.
     */
    private final Array<PointLight> frontLights = new Array<>();
    private final Array<PointLight> backLights = new Array<>();
    private final Array<PointLight> sideLights = new Array<>();
    private final Array<PointLight> topLights = new Array<>();

    private Float turnOffset;
    private Float turnAngle;
    private Float turnSpeed;

    private Float curbHeight;
    private Float curbWidth;

    private Float stripeLength;
    private Float stripeGap;
    private Float stripeHeight;
    private Float stripeOffset;

    private Float pillarHeight;
    private Float pillarSpacing;
    private Float pillarWidth;

    private Float tunnelHeight;
    private Float tunnelWidth;

    private Float rampAngle;
    private Float rampLength;

    private Float jumpHeight;
    private Float jumpDistance;

    private Float dropHeight;
    private Float dropDistance;

    private Float fenceHeight;
    private Float fenceSpacing;
    private Float fenceOffset;

    private Float lampHeight;
    private Float lampSpacing;
    private Float lampIntensity;
    private Float lampRadius;

    private Float crowdDensity;
    private Float crowdOffset;

    private Float flagHeight;
    private Float flagWidth;
    private Float poleSpacing;
    private Float poleHeight;

    private Float tileSize;
    private Float tileGap;


    // Kopiuje tylko niepuste wartości; listy świateł są zastępowane tylko, gdy źródło jakieś zawiera.
    public void copyFrom(TrackEnvironment source) {
        // Reads every value through the source's getters, so passing null throws a
        // NullPointerException at this first call, before anything has changed. Each line touches
        // its own field, so line order has no effect on the result. A field is carried over only
        // if it has a line here. For example, if this has gravity 9.8f and the source has gravity
        // null and friction 0.5f, afterwards gravity is still 9.8f and friction is 0.5f.
        setGravity(source.getGravity());
        setFriction(source.getFriction());
        setTurnRadius(source.getTurnRadius());
        setBankAngle(source.getBankAngle());
        setSurfaceDrag(source.getSurfaceDrag());
        setTireGrip(source.getTireGrip());
        setSpeedLimit(source.getSpeedLimit());
        setBrakeForce(source.getBrakeForce());
        setAcceleration(source.getAcceleration());
        setSteerRate(source.getSteerRate());
        setWallBounce(source.getWallBounce());
        setEdgeOffset(source.getEdgeOffset());

        setSkyColor(source.getSkyColor());
        setFogColor(source.getFogColor());
        setGroundColor(source.getGroundColor());
        setLightColor(source.getLightColor());
        setShadowColor(source.getShadowColor());

        setRoadColor(source.getRoadColor());
        setLengthScale(source.getLengthScale());
        setKerbColor(source.getKerbColor());
        setWidthScale(source.getWidthScale());
        setHeightScale(source.getHeightScale());

        setSunColor(source.getSunColor());
        setGlowLevel(source.getGlowLevel());

        setBarrierColor(source.getBarrierColor());
        setBarrierHeight(source.getBarrierHeight());
        setBannerColor(source.getBannerColor());
        setBannerScale(source.getBannerScale());
        setGridColor(source.getGridColor());
        setSpawnDistance(source.getSpawnDistance());

        setStartColor(source.getStartColor());
        setFinishDistance(source.getFinishDistance());

        setPitColor(source.getPitColor());
        setPitDepth(source.getPitDepth());

        setMarkingColor(source.getMarkingColor());
        setMarkingWidth(source.getMarkingWidth());

        setLaneColor(source.getLaneColor());
        setLaneWidth(source.getLaneWidth());

        setWallColor(source.getWallColor());
        setWallHeight(source.getWallHeight());
        setWallThickness(source.getWallThickness());

        setCornerRadius(source.getCornerRadius());
        setCornerColor(source.getCornerColor());

        // --- Światła ---
        setFrontLights(source.getFrontLights());
        // Each light list is handled on its own. An empty back list in the source leaves this back
        // list untouched, even when the front list above was replaced.
        setBackLights(source.getBackLights());
        setSideLights(source.getSideLights());
        setTopLights(source.getTopLights());

        setTurnOffset(source.getTurnOffset());
        setTurnAngle(source.getTurnAngle());
        setTurnSpeed(source.getTurnSpeed());

        setCurbHeight(source.getCurbHeight());
        setCurbWidth(source.getCurbWidth());

        setStripeLength(source.getStripeLength());
        setStripeGap(source.getStripeGap());
        setStripeHeight(source.getStripeHeight());
        setStripeOffset(source.getStripeOffset());

        setPillarHeight(source.getPillarHeight());
        setPillarSpacing(source.getPillarSpacing());
        setPillarWidth(source.getPillarWidth());

        setTunnelHeight(source.getTunnelHeight());
        setTunnelWidth(source.getTunnelWidth());

        setRampAngle(source.getRampAngle());
        setRampLength(source.getRampLength());

        setJumpHeight(source.getJumpHeight());
        setJumpDistance(source.getJumpDistance());

        setDropHeight(source.getDropHeight());
        setDropDistance(source.getDropDistance());

        setFenceHeight(source.getFenceHeight());
        setFenceSpacing(source.getFenceSpacing());
        setFenceOffset(source.getFenceOffset());

        setLampHeight(source.getLampHeight());
        setLampSpacing(source.getLampSpacing());
        setLampIntensity(source.getLampIntensity());
        setLampRadius(source.getLampRadius());

        setCrowdDensity(source.getCrowdDensity());
        setCrowdOffset(source.getCrowdOffset());

        setFlagHeight(source.getFlagHeight());
        setFlagWidth(source.getFlagWidth());
        setPoleSpacing(source.getPoleSpacing());
        setPoleHeight(source.getPoleHeight());

        setTileSize(source.getTileSize());
        setTileGap(source.getTileGap());
    }

    /**
     * Returns the live internal array, not a copy, so adding to or clearing the result changes
     * this environment directly. The same holds for the other three light getters.
     */
    public Array<PointLight> getFrontLights() {
        return frontLights;
    }

    /**
     * Called only from copyFrom with the source's final array, so value is not null here.
     */
    private void setFrontLights(Array<PointLight> value) {
        // An empty source list is treated as not given, matching the null rule for the other
        // fields. For example, with two front lights here, a source with three replaces them by
        // those three, while a source with none leaves the two in place.
        if (value.size > 0) {
            // Clearing first makes this a replacement rather than an append; without it, the three
            // copied lights would sit after the two old ones, giving five. The PointLight objects
            // themselves are shared with the source, not copied.
            frontLights.clear();
            frontLights.addAll(value);
        }
    }

    /**
     * Appends without any check, so the same PointLight can be added twice and is then counted
     * twice by frontLightCount.
     */
    public void addFrontLight(PointLight light) {
        frontLights.add(light);
    }

    public Array<PointLight> getBackLights() {
        return backLights;
    }

    /**
     * Same replace-if-not-empty rule as setFrontLights, applied to the back list.
     */
    private void setBackLights(Array<PointLight> value) {
        if (value.size > 0) {
            backLights.clear();
            backLights.addAll(value);
        }
    }

    public void addBackLight(PointLight light) {
        backLights.add(light);
    }

    public Array<PointLight> getSideLights() {
        return sideLights;
    }

    public Array<PointLight> getTopLights() {
        return topLights;
    }

    /**
     * Same rule for the side list: it is cleared and refilled from the source only when the source
     * has at least one light.
     */
    private void setSideLights(Array<PointLight> value) {
        if (value.size > 0) {
            sideLights.clear();
            sideLights.addAll(value);
        }
    }

    /**
     * The top list follows the same rule, so an empty top list in the source keeps the lights
     * already here.
     */
    private void setTopLights(Array<PointLight> value) {
        if (value.size > 0) {
            topLights.clear();
            topLights.addAll(value);
        }
    }

    /**
     * Single-light append for the side list; unlike setSideLights, it keeps what is already there.
     */
    public void addSideLight(PointLight light){
        sideLights.add(light);
    }

    /**
     * Appends every light of the given array after the current ones, so calling it twice with the
     * same array of two lights leaves four entries. This append is what sets it apart from the
     * private setters, which replace the list.
     */
    public void addSideLights(Array<PointLight> lights){
        sideLights.addAll(lights);
    }

    /**
     * Appends to the top list and never replaces it; use copyFrom for replacement.
     */
    public void addTopLights(Array<PointLight> lights){
        topLights.addAll(lights);
    }

    /**
     * Appends to the front list after any lights already there, keeping their order.
     */
    public void addFrontLights(Array<PointLight> lights) {
        frontLights.addAll(lights);
    }

    /**
     * Appends to the back list; existing back lights stay in front of the new ones.
     */
    public void addBackLights(Array<PointLight> lights){
        backLights.addAll(lights);
    }

    /**
     * Counts are read straight from the array size, so duplicates added through the add methods
     * are counted each time.
     */
    public int sideLightCount() {
        return sideLights.size;
    }

    public int topLightCount() {
        return topLights.size;
    }

    public int frontLightCount() {
        return frontLights.size;
    }

    public int backLightCount() {
        return backLights.size;
    }

    /**
     * Returns null until a non-null gravity has arrived. Callers that need a float must check for
     * null or supply their own value before unboxing.
     */
    public Float getGravity() {
        return gravity;
    }

    /**
     * Null is ignored rather than stored, which is what lets copyFrom skip values the source did
     * not give. As a result, once gravity holds a value, nothing in this class can set it back to
     * null. Every setter below follows the same rule.
     */
    private void setGravity(Float gravity) {
        if (gravity != null)
            this.gravity = gravity;
    }

    public Float getFriction() {
        return friction;
    }

    private void setFriction(Float friction) {
        if (friction != null)
            this.friction = friction;
    }

    public Float getTurnRadius() {
        return turnRadius;
    }

    private void setTurnRadius(Float turnRadius) {
        if (turnRadius != null)
            this.turnRadius = turnRadius;
    }

    public Float getBankAngle() {
        return bankAngle;
    }

    private void setBankAngle(Float bankAngle) {
        if (bankAngle != null)
            this.bankAngle = bankAngle;
    }

    public Float getSurfaceDrag() {
        return surfaceDrag;
    }

    private void setSurfaceDrag(Float surfaceDrag) {
        if (surfaceDrag != null)
            this.surfaceDrag = surfaceDrag;
    }

    public Float getTireGrip() {
        return tireGrip;
    }

    private void setTireGrip(Float tireGrip) {
        if (tireGrip != null)
            this.tireGrip = tireGrip;
    }

    public Float getSpeedLimit() {
        return speedLimit;
    }

    private void setSpeedLimit(Float speedLimit) {
        if (speedLimit != null)
            this.speedLimit = speedLimit;
    }

    public Float getBrakeForce() {
        return brakeForce;
    }

    private void setBrakeForce(Float brakeForce) {
        if (brakeForce != null)
            this.brakeForce = brakeForce;
    }

    public Float getAcceleration() {
        return acceleration;
    }

    private void setAcceleration(Float acceleration) {
        if (acceleration != null)
            this.acceleration = acceleration;
    }

    public Float getSteerRate() {
        return steerRate;
    }

    private void setSteerRate(Float steerRate) {
        if (steerRate != null)
            this.steerRate = steerRate;
    }

    public Float getWallBounce() {
        return wallBounce;
    }

    private void setWallBounce(Float wallBounce) {
        if (wallBounce != null)
            this.wallBounce = wallBounce;
    }

    public Float getEdgeOffset() {
        return edgeOffset;
    }

    private void setEdgeOffset(Float edgeOffset) {
        if (edgeOffset != null)
            this.edgeOffset = edgeOffset;
    }

    public Color getSkyColor() {
        return skyColor;
    }

    /**
     * Private like most setters here, so sky color can be changed from outside only through
     * copyFrom.
     */
    private void setSkyColor(Color skyColor) {
        if (skyColor != null)
            this.skyColor = skyColor;
    }

    public Color getFogColor() {
        return fogColor;
    }

    /**
     * Public, unlike setSkyColor above, so callers may set the fog color directly. A null argument
     * is still ignored rather than clearing the value.
     */
    public void setFogColor(Color fogColor) {
        if (fogColor != null)
            this.fogColor = fogColor;
    }

    public Color getGroundColor() {
        return groundColor;
    }

    public void setGroundColor(Color groundColor) {
        if (groundColor != null)
            this.groundColor = groundColor;
    }

    public Color getLightColor() {
        return lightColor;
    }

    public void setLightColor(Color lightColor) {
        if (lightColor != null)
            this.lightColor = lightColor;
    }

    public Color getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(Color shadowColor) {
        if (shadowColor != null)
            this.shadowColor = shadowColor;
    }

    public Color getRoadColor() {
        return roadColor;
    }

    private void setRoadColor(Color roadColor) {
        if (roadColor != null)
            this.roadColor = roadColor;
    }

    public Float getLengthScale() {
        return lengthScale;
    }

    private void setLengthScale(Float lengthScale) {
        if (lengthScale != null)
            this.lengthScale = lengthScale;
    }

    public Color getKerbColor() {
        return kerbColor;
    }

    private void setKerbColor(Color kerbColor) {
        if (kerbColor != null)
            this.kerbColor = kerbColor;
    }

    public Float getWidthScale() {
        return widthScale;
    }

    private void setWidthScale(Float widthScale) {
        if (widthScale != null)
            this.widthScale = widthScale;
    }

    public Float getHeightScale() {
        return heightScale;
    }

    private void setHeightScale(Float heightScale) {
        if (heightScale != null)
            this.heightScale = heightScale;
    }

    public Color getSunColor() {
        return sunColor;
    }

    private void setSunColor(Color sunColor) {
        if (sunColor != null)
            this.sunColor = sunColor;
    }

    public Float getGlowLevel() {
        return glowLevel;
    }

    private void setGlowLevel(Float glowLevel) {
        if (glowLevel != null)
            this.glowLevel = glowLevel;
    }

    public Color getBarrierColor() {
        return barrierColor;
    }

    /**
     * From here through setWallHeight the setters are public. Each keeps the same null-ignoring
     * rule, so none of them can be used to unset a value.
     */
    public void setBarrierColor(Color barrierColor) {
        if (barrierColor != null)
            this.barrierColor = barrierColor;
    }

    public Float getBarrierHeight() {
        return barrierHeight;
    }

    public void setBarrierHeight(Float barrierHeight) {
        if (barrierHeight != null)
            this.barrierHeight = barrierHeight;
    }

    public Color getBannerColor() {
        return bannerColor;
    }

    public void setBannerColor(Color bannerColor) {
        if (bannerColor != null)
            this.bannerColor = bannerColor;
    }

    public Float getBannerScale() {
        return bannerScale;
    }

    public void setBannerScale(Float bannerScale) {
        if (bannerScale != null)
            this.bannerScale = bannerScale;
    }

    public Color getGridColor() {
        return gridColor;
    }

    public void setGridColor(Color gridColor) {
        if (gridColor != null)
            this.gridColor = gridColor;
    }

    public Float getSpawnDistance() {
        return spawnDistance;
    }

    public void setSpawnDistance(Float spawnDistance) {
        if (spawnDistance != null)
            this.spawnDistance = spawnDistance;
    }

    public Color getStartColor() {
        return startColor;
    }

    public void setStartColor(Color startColor) {
        if (startColor != null)
            this.startColor = startColor;
    }

    public Float getFinishDistance() {
        return finishDistance;
    }

    public void setFinishDistance(Float finishDistance) {
        if (finishDistance != null)
            this.finishDistance = finishDistance;
    }

    public Color getPitColor() {
        return pitColor;
    }

    public void setPitColor(Color pitColor) {
        if (pitColor != null)
            this.pitColor = pitColor;
    }

    public Float getPitDepth() {
        return pitDepth;
    }

    public void setPitDepth(Float pitDepth) {
        if (pitDepth != null)
            this.pitDepth = pitDepth;
    }

    public Color getMarkingColor() {
        return markingColor;
    }

    public void setMarkingColor(Color markingColor) {
        if (markingColor != null)
            this.markingColor = markingColor;
    }

    public Float getMarkingWidth() {
        return markingWidth;
    }

    public void setMarkingWidth(Float markingWidth) {
        if (markingWidth != null)
            this.markingWidth = markingWidth;
    }

    public Color getLaneColor() {
        return laneColor;
    }

    public void setLaneColor(Color laneColor) {
        if (laneColor != null)
            this.laneColor = laneColor;
    }

    public Float getLaneWidth() {
        return laneWidth;
    }

    public void setLaneWidth(Float laneWidth) {
        if (laneWidth != null)
            this.laneWidth = laneWidth;
    }

    public Color getWallColor() {
        return wallColor;
    }

    public void setWallColor(Color wallColor) {
        if (wallColor != null)
            this.wallColor = wallColor;
    }

    public Float getWallHeight() {
        return wallHeight;
    }

    public void setWallHeight(Float wallHeight) {
        if (wallHeight != null)
            this.wallHeight = wallHeight;
    }

    public Float getWallThickness() {
        return wallThickness;
    }

    /**
     * Private again, so wall thickness changes only through copyFrom, even though wall height and
     * wall color have public setters.
     */
    private void setWallThickness(Float wallThickness) {
        if (wallThickness != null)
            this.wallThickness = wallThickness;
    }

    public Float getCornerRadius() {
        return cornerRadius;
    }

    private void setCornerRadius(Float cornerRadius) {
        if (cornerRadius != null)
            this.cornerRadius = cornerRadius;
    }

    public Color getCornerColor() {
        return cornerColor;
    }

    private void setCornerColor(Color cornerColor) {
        if (cornerColor != null)
            this.cornerColor = cornerColor;
    }

    public Float getTurnOffset() {
        return turnOffset;
    }

    private void setTurnOffset(Float turnOffset) {
        if (turnOffset != null)
            this.turnOffset = turnOffset;
    }

    public Float getTurnAngle() {
        return turnAngle;
    }

    private void setTurnAngle(Float turnAngle) {
        if (turnAngle != null)
            this.turnAngle = turnAngle;
    }

    public Float getTurnSpeed() {
        return turnSpeed;
    }

    /**
     * Like turn offset and angle, turn speed keeps its previous value when the source gives null.
     * A partial override can therefore change one turn value and leave the other two.
     */
    private void setTurnSpeed(Float turnSpeed) {
        if (turnSpeed != null)
            this.turnSpeed = turnSpeed;
    }

    public Float getCurbHeight() {
        return curbHeight;
    }

    private void setCurbHeight(Float curbHeight) {
        if (curbHeight != null)
            this.curbHeight = curbHeight;
    }

    public Float getCurbWidth() {
        return curbWidth;
    }

    private void setCurbWidth(Float curbWidth) {
        if (curbWidth != null)
            this.curbWidth = curbWidth;
    }

    public Float getStripeLength() {
        return stripeLength;
    }

    /**
     * copyFrom merges each stripe value on its own and does not treat the four stripe fields as a
     * group. An environment can end up with a length from one source and a gap from another.
     */
    private void setStripeLength(Float stripeLength) {
        if (stripeLength != null)
            this.stripeLength = stripeLength;
    }

    public Float getStripeGap() {
        return stripeGap;
    }

    private void setStripeGap(Float stripeGap) {
        if (stripeGap != null)
            this.stripeGap = stripeGap;
    }

    public Float getStripeHeight() {
        return stripeHeight;
    }

    private void setStripeHeight(Float stripeHeight) {
        if (stripeHeight != null)
            this.stripeHeight = stripeHeight;
    }

    public Float getStripeOffset() {
        return stripeOffset;
    }

    private void setStripeOffset(Float stripeOffset) {
        if (stripeOffset != null)
            this.stripeOffset = stripeOffset;
    }

    public Float getPillarHeight() {
        return pillarHeight;
    }

    private void setPillarHeight(Float pillarHeight) {
        if (pillarHeight != null)
            this.pillarHeight = pillarHeight;
    }

    public Float getPillarSpacing() {
        return pillarSpacing;
    }

    private void setPillarSpacing(Float pillarSpacing) {
        if (pillarSpacing != null)
            this.pillarSpacing = pillarSpacing;
    }

    public Float getPillarWidth() {
        return pillarWidth;
    }

    private void setPillarWidth(Float pillarWidth) {
        if (pillarWidth != null)
            this.pillarWidth = pillarWidth;
    }

    public Float getTunnelHeight() {
        return tunnelHeight;
    }

    private void setTunnelHeight(Float tunnelHeight) {
        if (tunnelHeight != null)
            this.tunnelHeight = tunnelHeight;
    }

    public Float getTunnelWidth() {
        return tunnelWidth;
    }

    private void setTunnelWidth(Float tunnelWidth) {
        if (tunnelWidth != null)
            this.tunnelWidth = tunnelWidth;
    }

    public Float getRampAngle() {
        return rampAngle;
    }

    private void setRampAngle(Float rampAngle) {
        if (rampAngle != null)
            this.rampAngle = rampAngle;
    }

    public Float getRampLength() {
        return rampLength;
    }

    /**
     * Zero is a real value here and replaces whatever was stored; only null is skipped. So 0f from
     * a source overwrites an earlier 2.5f.
     */
    private void setRampLength(Float rampLength) {
        if (rampLength != null)
            this.rampLength = rampLength;
    }

    public Float getJumpHeight() {
        return jumpHeight;
    }

    private void setJumpHeight(Float jumpHeight) {
        if (jumpHeight != null)
            this.jumpHeight = jumpHeight;
    }

    public Float getJumpDistance() {
        return jumpDistance;
    }

    private void setJumpDistance(Float jumpDistance) {
        if (jumpDistance != null)
            this.jumpDistance = jumpDistance;
    }

    public Float getDropHeight() {
        return dropHeight;
    }

    private void setDropHeight(Float dropHeight) {
        if (dropHeight != null)
            this.dropHeight = dropHeight;
    }

    public Float getDropDistance() {
        return dropDistance;
    }

    private void setDropDistance(Float dropDistance) {
        if (dropDistance != null)
            this.dropDistance = dropDistance;
    }

    public Float getFenceHeight() {
        return fenceHeight;
    }

    /**
     * No range check is made, so negative or NaN heights from a source are stored as given.
     */
    private void setFenceHeight(Float fenceHeight) {
        if (fenceHeight != null)
            this.fenceHeight = fenceHeight;
    }

    public Float getFenceSpacing() {
        return fenceSpacing;
    }

    private void setFenceSpacing(Float fenceSpacing) {
        if (fenceSpacing != null)
            this.fenceSpacing = fenceSpacing;
    }

    public Float getFenceOffset() {
        return fenceOffset;
    }

    private void setFenceOffset(Float fenceOffset) {
        if (fenceOffset != null)
            this.fenceOffset = fenceOffset;
    }

    public Float getLampHeight() {
        return lampHeight;
    }

    private void setLampHeight(Float lampHeight) {
        if (lampHeight != null)
            this.lampHeight = lampHeight;
    }

    public Float getLampSpacing() {
        return lampSpacing;
    }

    private void setLampSpacing(Float lampSpacing) {
        if (lampSpacing != null)
            this.lampSpacing = lampSpacing;
    }

    public Float getLampIntensity() {
        return lampIntensity;
    }

    /**
     * The value is stored without clamping. Lamp intensity is a separate field from the PointLight
     * lists, which copyFrom handles on their own.
     */
    private void setLampIntensity(Float lampIntensity) {
        if (lampIntensity != null)
            this.lampIntensity = lampIntensity;
    }

    public Float getLampRadius() {
        return lampRadius;
    }

    private void setLampRadius(Float lampRadius) {
        if (lampRadius != null)
            this.lampRadius = lampRadius;
    }

    public Float getCrowdDensity() {
        return crowdDensity;
    }

    private void setCrowdDensity(Float crowdDensity) {
        if (crowdDensity != null)
            this.crowdDensity = crowdDensity;
    }

    public Float getCrowdOffset() {
        return crowdOffset;
    }

    private void setCrowdOffset(Float crowdOffset) {
        if (crowdOffset != null)
            this.crowdOffset = crowdOffset;
    }

    public Float getFlagHeight() {
        return flagHeight;
    }

    private void setFlagHeight(Float flagHeight) {
        if (flagHeight != null)
            this.flagHeight = flagHeight;
    }

    public Float getFlagWidth() {
        return flagWidth;
    }

    private void setFlagWidth(Float flagWidth) {
        if (flagWidth != null)
            this.flagWidth = flagWidth;
    }

    public Float getPoleSpacing() {
        return poleSpacing;
    }

    private void setPoleSpacing(Float poleSpacing) {
        if (poleSpacing != null)
            this.poleSpacing = poleSpacing;
    }

    public Float getPoleHeight() {
        return poleHeight;
    }

    private void setPoleHeight(Float poleHeight) {
        if (poleHeight != null)
            this.poleHeight = poleHeight;
    }

    public Float getTileSize() {
        return tileSize;
    }

    private void setTileSize(Float tileSize) {
        if (tileSize != null)
            this.tileSize = tileSize;
    }

    public Float getTileGap() {
        return tileGap;
    }

    /**
     * Last of the merged fields; copyFrom ends with this setter.
     */
    private void setTileGap(Float tileGap) {
        if (tileGap != null)
            this.tileGap = tileGap;
    }
}
