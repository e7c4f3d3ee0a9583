// Stand-in for Minecraft's LivingEntity: attributes, health, equipment, head
// rotation, swing and hurt animation, and death (firing AFTER_DEATH).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class LivingEntity extends Entity {
    private static final int SWING_DURATION = 6;

    private final AttributeSupplier attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float yHeadRot;
    private int swingTime;
    public boolean swinging;
    public int hurtTime;

    /** Throws when the type has no default attributes, as the real game does. */
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        if (attributes == null) throw new IllegalStateException("No attributes for entity type " + type.key().identifier());
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Holds only two attributes; Minecraft's living set also has armour, knockback resistance
        // and others.
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH, 20.0D).add(Attributes.MOVEMENT_SPEED, 0.7D);
    }

    public abstract HumanoidArm getMainArm();

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (swinging && ++swingTime >= SWING_DURATION) {
            swinging = false;
            swingTime = 0;
        }
    }

    /**
     * The hand is ignored; Minecraft also records which arm swings.
     */
    public void swing(InteractionHand hand) {
        swinging = true;
        swingTime = 0;
    }

    /** Takes the damage and shows the hurt flash; at 0 health the entity dies. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // The amount is subtracted as given and clamped at 0, with no armour, invulnerability
        // frames or ALLOW_DAMAGE and ALLOW_DEATH checks, unlike Minecraft.
        if (isInvulnerable() || !isAlive()) return false;
        health = Math.max(0f, health - amount);
        hurtTime = 10;
        if (health <= 0f) ServerLivingEntityEvents.AFTER_DEATH.fire(l -> l.afterDeath(this, source));
        return true;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0f;
    }

    public float getMaxHealth() { return (float) attributes.getValue(Attributes.MAX_HEALTH); }
    protected void setHealth(float health) { this.health = health; }
    public float getYHeadRot() { return yHeadRot; }
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {}

    @Override
    protected void readAdditionalSaveData(ValueInput input) {}
}
