// Stand-in for Minecraft 1.20.1's LivingEntity (SRG names as the mod calls them); not the real class.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public float f_20883_; // yBodyRot
    public float f_20884_; // yBodyRotO
    public float f_20885_; // yHeadRot
    public float f_20900_; // xxa: sideways movement input
    public float f_20902_; // zza: forward movement input
    private boolean jumping;
    private float health = 20.0F;
    private float absorptionAmount;
    private int arrowCount;
    private int stingerCount;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    protected final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final ItemStack[] equipment = new ItemStack[EquipmentSlot.values().length];

    // Set by the game's own update (elytra start, swim animation, item use); a run sets these.
    public boolean fallFlying;
    public float swimAmount;
    public float swimAmountO;
    public ItemStack useItem = ItemStack.f_41583_;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Only speed and armor are present, so getAttribute gives null for max health, which the
        // game's living entities have.
        for (Attribute attribute : new Attribute[]{Attributes.f_22279_, Attributes.f_22284_}) {
            attributes.put(attribute, new AttributeInstance(attribute, attribute.defaultValue()));
        }
        java.util.Arrays.fill(equipment, ItemStack.f_41583_);
    }

    public float m_21223_() { // getHealth
        return health;
    }

    public float m_6103_() { // getAbsorptionAmount
        return absorptionAmount;
    }

    /** hurt: takes the amount off the health; a dead entity takes no more. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (health <= 0.0F) {
            return false;
        }
        // Unlike the game, armor, absorption and the source are ignored; the whole amount comes
        // off health.
        health = Math.max(0.0F, health - amount);
        return true;
    }

    public AttributeInstance m_21051_(Attribute attribute) { // getAttribute
        return attributes.get(attribute);
    }

    public int m_21230_() { // getArmorValue
        return (int) Math.floor(m_21051_(Attributes.f_22284_).m_22135_());
    }

    /** addEffect: a new effect is added, an existing one takes the stronger or longer values. */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance existing = activeEffects.get(effect.m_19544_());
        if (existing == null) {
            activeEffects.put(effect.m_19544_(), effect);
            return true;
        }
        return existing.m_19558_(effect);
    }

    public boolean m_21023_(MobEffect effect) { // hasEffect
        return activeEffects.containsKey(effect);
    }

    public Collection<MobEffectInstance> m_21220_() { // getActiveEffects
        return activeEffects.values();
    }

    public ItemStack m_6844_(EquipmentSlot slot) { // getItemBySlot
        return equipment[slot.ordinal()];
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { // setItemSlot
        equipment[slot.ordinal()] = stack;
    }

    public ItemStack m_21205_() { // getMainHandItem
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() { // getOffhandItem
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) { // setItemInHand
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public boolean m_21255_() { // isFallFlying
        return fallFlying;
    }

    public float m_20998_(float partialTick) { // getSwimAmount
        return swimAmountO + (swimAmount - swimAmountO) * partialTick;
    }

    public boolean m_6117_() { // isUsingItem
        return !useItem.m_41619_();
    }

    public ItemStack m_21211_() { // getUseItem
        return useItem;
    }

    public boolean m_5803_() { // isSleeping
        // The game reads this from a stored bed position, not from the pose.
        return m_20089_() == Pose.SLEEPING;
    }

    public void m_6862_(boolean jumping) { // setJumping
        this.jumping = jumping;
    }

    public int m_21234_() { // getArrowCount
        return arrowCount;
    }

    public void m_21317_(int count) { // setArrowCount
        arrowCount = count;
    }

    public int m_21235_() { // getStingerCount
        return stingerCount;
    }

    public void m_21321_(int count) { // setStingerCount
        stingerCount = count;
    }
}
