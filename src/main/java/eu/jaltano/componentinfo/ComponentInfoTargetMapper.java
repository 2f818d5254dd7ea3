/*
 * Turns a ray-trace target into display data: a tracked component, a plain block that matters to
 * lasers, or a laser particle. Every title, usage line, color name and extra line is translated
 * for the viewing player. For a component, it picks the color to show and then builds the extra
 * lines by testing the component against a fixed sequence of types. For a block, only glass
 * blocks, glass panes and mirror blocks are recognized. The class keeps no state, and all its
 * methods are static.
 */
package eu.jaltano.componentinfo;

import eu.jaltano.common.items.LasersColor;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.common.util.BlockUtils;
import eu.jaltano.component.DetectionMode;
import eu.jaltano.component.IColorableComponent;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.IDetectionComponent;
import eu.jaltano.component.ILightComponent;
import eu.jaltano.component.IMirrorContainer;
import eu.jaltano.component.burnableblock.BurnableBlock;
import eu.jaltano.component.cubedistributor.CubeDistributor;
import eu.jaltano.component.cubedistributor.form.CubeForms;
import eu.jaltano.component.cubepressureplate.CubePressurePlate;
import eu.jaltano.component.cubepressureplate.PlateActivator;
import eu.jaltano.component.gravitationalsphere.GravitationalSphere;
import eu.jaltano.component.laserreceiver.LaserReceiver;
import eu.jaltano.component.mirrorchest.MirrorChest;
import eu.jaltano.laser.LaserParticle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Maps components, block materials, and lasers onto a {@link ComponentInfoTargetData} ready to display.
 * All text fields are resolved for the given player so that the output is localized per player.
 */
public final class ComponentInfoTargetMapper {

    /**
     * A color name is looked up under this prefix plus the color constant's name in lowercase; a
     * constant named ABC would resolve through "componentinfo.color.abc".
     */
    private static final String COLOR_PREFIX = "componentinfo.color.";

    private static final String LASER_TITLE_CODE = "componentinfo.laser.title";
    private static final String LASER_USAGE_CODE = "componentinfo.laser.usage";

    private static final String GLASS_TITLE_CODE = "componentinfo.block.stained_glass.title";
    private static final String GLASS_USAGE_CODE = "componentinfo.block.stained_glass.usage";

    private static final String GLASS_PANE_TITLE_CODE = "componentinfo.block.stained_glass_pane.title";
    private static final String GLASS_PANE_USAGE_CODE = "componentinfo.block.stained_glass_pane.usage";

    private static final String MIRROR_BLOCK_TITLE_CODE = "componentinfo.block.mirror_block.title";
    private static final String MIRROR_BLOCK_USAGE_CODE = "componentinfo.block.mirror_block.usage";

    private ComponentInfoTargetMapper() {
    }

    /**
     * Builds {@link ComponentInfoTargetData} for a {@link IComponent}.
     *
     * @param component   the component pointed at.
     * @param hitLocation exact ray-trace hit location.
     * @param player      the player viewing the info, used for translations.
     * @return target data ready for display.
     */
    public static ComponentInfoTargetData fromComponent(IComponent component, Location hitLocation, Player player) {
        // Title and usage come from the component's type codes, so every component of one type
        // shows the same two texts.
        String title = tr(player, component.getComponentType().getTitleCode());
        String usage = tr(player, component.getComponentType().getUsageCode());

        // Both stay null for components that are not colorable, and the display data then carries
        // null color fields.
        LasersColor color = null;
        String colorName = null;
        if (component instanceof IColorableComponent) {
            IColorableComponent colorable = (IColorableComponent) component;
            // The effective color may itself be null (no mirror, any color accepted, or melted),
            // in which case resolveColorName also yields null.
            color = resolveEffectiveColor(colorable);
            colorName = resolveColorName(color, player);
        }

        // The additional-information list is always a new list, which is empty when no type check
        // matched.
        return new ComponentInfoTargetData(
                ComponentInfoTargetData.TargetType.COMPONENT,
                hitLocation,
                color,
                colorName,
                title,
                usage,
                buildAdditionalInformation(component, player)
        );
    }

    /**
     * Builds {@link ComponentInfoTargetData} for a non-tracked block identified by {@link Material}.
     * Returns {@link Optional#empty()} when the material has no meaning in the laser context.
     *
     * @param material    block material at the hit location.
     * @param hitLocation exact ray-trace hit location.
     * @param player      the player viewing the info, used for translations.
     * @return target data if a laser-relevant material was matched.
     */
    public static Optional<ComponentInfoTargetData> fromMaterial(Material material, Location hitLocation, Player player) {
        String titleCode;
        String usageCode;

        // The tests run in this order, and the first one that matches picks the title and usage
        // codes.
        if (BlockUtils.isGlassBlock(material)) {
            titleCode = GLASS_TITLE_CODE;
            usageCode = GLASS_USAGE_CODE;
        } else if (BlockUtils.isGlassPane(material)) {
            titleCode = GLASS_PANE_TITLE_CODE;
            usageCode = GLASS_PANE_USAGE_CODE;
        } else if (BlockUtils.isMirrorBlock(material)) {
            titleCode = MIRROR_BLOCK_TITLE_CODE;
            usageCode = MIRROR_BLOCK_USAGE_CODE;
        } else {
            // Any other material gives an empty Optional, which tells the caller that the block
            // has no laser meaning.
            return Optional.empty();
        }

        LasersColor color = null;
        String colorName = null;
        // A material with no dye color leaves both color fields null, but the target is still
        // returned.
        DyeColor dyeColor = BlockUtils.getDyeColorFromMaterial(material);
        if (dyeColor != null) {
            color = LasersColor.fromDyeColor(dyeColor);
            colorName = resolveColorName(color, player);
        }

        // Block targets never carry additional lines.
        return Optional.of(new ComponentInfoTargetData(
                ComponentInfoTargetData.TargetType.BLOCK_COMPONENT,
                hitLocation,
                color,
                colorName,
                tr(player, titleCode),
                tr(player, usageCode),
                new ArrayList<>()
        ));
    }

    /**
     * Builds {@link ComponentInfoTargetData} for a {@link LaserParticle}.
     *
     * @param particle laser particle hit.
     * @param player   the player viewing the info, used for translations.
     * @return target data ready for display.
     */
    public static ComponentInfoTargetData fromLaser(LaserParticle particle, Player player) {
        LasersColor color = particle.getColor();
        // The particle's location is cloned, so the display data does not share the particle's
        // Location object.
        return new ComponentInfoTargetData(
                ComponentInfoTargetData.TargetType.LASER,
                particle.getLocation().clone(),
                color,
                resolveColorName(color, player),
                tr(player, LASER_TITLE_CODE),
                tr(player, LASER_USAGE_CODE),
                new ArrayList<>()
        );
    }

    /**
     * Returns the color to display for a colorable component, or {@code null} when the
     * component has no meaningful color in its current state.
     */
    private static LasersColor resolveEffectiveColor(IColorableComponent colorable) {
        // Mirror containers: no color without a mirror.
        if (colorable instanceof IMirrorContainer) {
            // Mirror containers are checked first, so a colorable that is also an IMirrorContainer
            // never reaches the receiver or burnable checks. Its color is shown only while a
            // mirror is present.
            IMirrorContainer mirrorContainer = (IMirrorContainer) colorable;
            return mirrorContainer.hasMirrorCurrent() ? mirrorContainer.getColorCurrent() : null;
        }

        // LaserReceiver: no specific color when any color is accepted.
        if (colorable instanceof LaserReceiver) {
            // A receiver that accepts any color shows no color, because its current color would
            // not describe what it accepts.
            return ((LaserReceiver) colorable).isAnyColorAccepted() ? null : colorable.getColorCurrent();
        }

        // BurnableBlock: no color once melted.
        if (colorable instanceof BurnableBlock) {
            // Once melted, a burnable block shows no color, even though getColorCurrent may still
            // return one.
            return ((BurnableBlock) colorable).isMelted() ? null : colorable.getColorCurrent();
        }

        // Every other colorable shows its current color unchanged.
        return colorable.getColorCurrent();
    }

    /**
     * The checks run in a fixed order, and lines are appended in that order. The CubePressurePlate
     * and LaserReceiver branches return early, so their output never includes the mirror, light,
     * burnable, sphere or distributor lines. Every later check is independent, so a component
     * matching several types collects lines from each of them.
     */
    private static List<String> buildAdditionalInformation(IComponent component, Player player) {
        List<String> info = new ArrayList<>();

        if (component instanceof CubePressurePlate) {
            CubePressurePlate plate = (CubePressurePlate) component;
            // The state word is translated first and then passed as a parameter into the "state"
            // line.
            String stateKey = plate.isActivated() ? "messages.activated" : "messages.deactivated";
            info.add(tr(player, "componentinfo.additional.state", tr(player, stateKey)));
            // One line per PlateActivator value. The code is assembled from the activator suffix
            // plus "_enabled" or "_disabled".
            for (PlateActivator activator : PlateActivator.values()) {
                String flagCode = "componentinfo.additional.cube_pressure_plate_activable_by_" + activator.getCodeSuffix()
                        + (plate.isActivableBy(activator) ? "_enabled" : "_disabled");
                info.add(tr(player, flagCode));
            }
            return info;
        }

        if (component instanceof LaserReceiver) {
            LaserReceiver receiver = (LaserReceiver) component;
            String stateKey = receiver.isActivated() ? "messages.activated" : "messages.deactivated";
            info.add(tr(player, "componentinfo.additional.state", tr(player, stateKey)));
            String colorCode = receiver.isAnyColorAccepted()
                    ? "componentinfo.additional.any_color"
                    : "componentinfo.additional.specific_color";
            info.add(tr(player, colorCode));
            String throughCode = receiver.isLetPassLaserThrough()
                    ? "componentinfo.additional.laser_passes_through"
                    : "componentinfo.additional.laser_blocked";
            info.add(tr(player, throughCode));
            return info;
        }

        // This branch does not return, so a detection component can still gain mirror, light or
        // other lines further down.
        if (component instanceof IDetectionComponent) {
            IDetectionComponent detection = (IDetectionComponent) component;
            String stateKey = detection.isActivated() ? "messages.activated" : "messages.deactivated";
            info.add(tr(player, "componentinfo.additional.state", tr(player, stateKey)));
            info.add(tr(player, "componentinfo.additional.detection_mode", tr(player, detection.getDetectionMode().getMessageCode())));
            // The range line is shown for every detection mode except these three, which do not
            // use a min/max range.
            if (detection.getDetectionMode() != DetectionMode.PERMANENTLY_ENABLED
                    && detection.getDetectionMode() != DetectionMode.DETECTION_REDSTONE
                    && detection.getDetectionMode() != DetectionMode.DETECTION_SPECIFIC_ACTIVABLE_COMPONENT) {
                // A max of Integer.MAX_VALUE is shown as the translated infinity text. For
                // example, min 2 with max Integer.MAX_VALUE gives a range line with "2" and that
                // text.
                String maxStr = detection.getMax() == Integer.MAX_VALUE
                        ? tr(player, "componentinfo.additional.range_infinity")
                        : String.valueOf(detection.getMax());
                info.add(tr(player, "componentinfo.additional.range", String.valueOf(detection.getMin()), maxStr));
            }

            if (detection.getDetectionMode() == DetectionMode.DETECTION_SPECIFIC_ACTIVABLE_COMPONENT) {
                int targetId = detection.getTargetActivableComponentId();
                // A target id of -1 means no target is configured. In that case the condition line
                // is skipped as well.
                if (targetId == -1) {
                    info.add(tr(player, "componentinfo.additional.activable_target_not_configured"));
                } else {
                    // This is a linear scan over every component of the area, and the first
                    // component with a matching id is used.
                    Optional<IComponent> targetOpt = detection.getArea().getComponents().stream()
                            .filter(c -> c.getComponentId() == targetId)
                            .findFirst();
                    if (targetOpt.isPresent()) {
                        IComponent target = targetOpt.get();
                        String typeName = tr(player, target.getComponentType().getTitleCode());
                        info.add(tr(player, "componentinfo.additional.activable_target", String.valueOf(targetId), typeName));
                    } else {
                        // The id is set but no component in the area has it, so the raw id is
                        // shown instead of a type name.
                        info.add(tr(player, "componentinfo.additional.activable_target_missing", String.valueOf(targetId)));
                    }

                    // The normal or inverted condition line follows whether or not the target was
                    // found.
                    String conditionKey = detection.isTargetActivableInverted()
                            ? "componentinfo.additional.activable_condition_inverted"
                            : "componentinfo.additional.activable_condition_normal";
                    info.add(tr(player, conditionKey));
                }
            }
        }

        if (component instanceof IMirrorContainer) {
            IMirrorContainer mirrorContainer = (IMirrorContainer) component;
            String mirrorCode = mirrorContainer.hasMirrorCurrent()
                    ? "componentinfo.additional.mirror_present"
                    : "componentinfo.additional.mirror_absent";
            info.add(tr(player, mirrorCode));
        }

        if (component instanceof MirrorChest) {
            MirrorChest mirrorChest = (MirrorChest) component;
            // One line per color in the chest content, in the map's iteration order, showing the
            // color name and its count.
            for (Map.Entry<LasersColor, Integer> entry : mirrorChest.getContent().entrySet()) {
                String colorName = resolveColorName(entry.getKey(), player);
                info.add(tr(player, "componentinfo.additional.mirror_chest_color_entry",
                        colorName, String.valueOf(entry.getValue())));
            }
            if (mirrorChest.isPortalGunEnabled()) {
                info.add(tr(player, "componentinfo.additional.mirror_chest_portal_gun"));
            }
        }

        if (component instanceof ILightComponent) {
            ILightComponent lightComponent = (ILightComponent) component;
            info.add(tr(player, "componentinfo.additional.light_level", String.valueOf(lightComponent.getLightLevel())));
        }

        if (component instanceof BurnableBlock) {
            BurnableBlock burnableBlock = (BurnableBlock) component;
            // Melted is checked before melting, so at most one of the two lines appears. Neither
            // appears while the block is intact.
            if (burnableBlock.isMelted()) {
                info.add(tr(player, "componentinfo.additional.melted"));
            } else if (burnableBlock.isMelting()) {
                info.add(tr(player, "componentinfo.additional.melting"));
            }
        }

        if (component instanceof GravitationalSphere) {
            GravitationalSphere sphere = (GravitationalSphere) component;
            info.add(tr(player, "componentinfo.additional.gravitational_mode",
                    tr(player, sphere.getGravitationalSphereMode().getMessageCode())));
        }

        if (component instanceof CubeDistributor) {
            CubeDistributor distributor = (CubeDistributor) component;
            info.add(tr(player, "componentinfo.additional.cube_form", tr(player, distributor.getCubeType().getMessageCode())));
            // The colour line is added only when the distributor's cube form uses a colour.
            if (CubeForms.of(distributor.getCubeType()).usesColour()) {
                info.add(tr(player, "componentinfo.additional.cube_colour",
                        resolveColorName(distributor.getCubeColor(), player)));
            }
        }

        return info;
    }

    /**
     * Extra params are passed through to the translation lookup and fill the placeholders in the
     * translated text.
     */
    private static String tr(Player player, String code, Object... params) {
        return TranslationUtils.getTranslation(player, code, params);
    }

    /**
     * A null color gives a null name, so callers can pass an effective color that was not resolved
     * without checking it first.
     */
    private static String resolveColorName(LasersColor color, Player player) {
        if (color == null) {
            return null;
        }
        return tr(player, COLOR_PREFIX + color.name().toLowerCase());
    }
}
