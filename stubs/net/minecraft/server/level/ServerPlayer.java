// Stand-in for Minecraft's ServerPlayer: a connected player that moves between
// levels, respawns, and keeps the system messages it got.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

public class ServerPlayer extends LivingEntity {
    private final List<Component> messages = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(EntityType.PLAYER, level);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        messages.add(message);
    }

    public List<Component> messages() {
        return messages;
    }

    @Override
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    public void teleport(ServerLevel to, double x, double y, double z) {
        ((ServerLevel) level()).removeEntity(this);
        setLevel(to);
        to.addFreshEntity(this);
        setPos(x, y, z);
    }

    /** Back to full health at the given spot. */
    public void respawn(ServerLevel to, double x, double y, double z) {
        setHealth(getMaxHealth());
        teleport(to, x, y, z);
    }
}
