// Stand-in for the game's launch: starts the mod through the stand-in loader, plays one death and
// return on the stand-in server and client, and prints what the mod did.
package example;

import com.garletro.ghostreplay.entity.GhostPlayerEntity;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public final class GhostReplayExample {
    public static void main(String[] args) {
        StandInLoader.start(true);
        MinecraftServer server = new MinecraftServer(FabricLoader.getInstance().getGameDir().resolve("world"));
        server.start();
        Minecraft mc = Minecraft.getInstance();
        mc.connect(server.overworld());

        ServerPlayer p = server.join(0, 64, 0);
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack("minecraft:iron_sword", 1));
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack("minecraft:iron_helmet", 1));
        for (int t = 0; t < 100; t++) {
            p.setPos(t * 0.2, 64, Math.sin(t / 10.0) * 2);
            if (t == 40) p.swing(InteractionHand.MAIN_HAND);
            if (t == 60 || t == 99) p.hurtServer(server.overworld(), new DamageSource("mob"), 10f);
            server.tickServer();
        }
        p.respawn(server.overworld(), 200, 64, 0);
        GhostPlayerEntity ghost = null;
        for (double x = 200; ghost == null; x -= 0.5) {
            p.setPos(x, 64, 0);
            server.tickServer();
            for (Entity e : server.overworld().getAllEntities()) if (e instanceof GhostPlayerEntity g) ghost = g;
        }
        p.setPos(10, 64, 0);
        for (int t = 0; t < 50; t++) server.tickServer();

        mc.tick();
        SubmitNodeStorage frame = new SubmitNodeStorage();
        mc.renderFrame(frame, 0f);
        for (SubmitNodeStorage.Submission s : frame.submissions) {
            Object what = s.what() instanceof Model<?> m ? m.root() : s.what();
            System.out.printf("submitted %s %s texture=%s colour=%08X light=%08X%n", s.kind(), what,
                    s.renderType() == null ? "-" : s.renderType().texture(), s.color(), s.light());
        }
        BlockPos at = ghost.blockPosition();
        System.out.println("light at the ghost " + at + ": " + mc.level.getLightEngine().getRawBrightness(at, 0)
                + ", 30 blocks away: " + mc.level.getLightEngine().getRawBrightness(new BlockPos(at.x() + 30, at.y(), at.z()), 0));

        int ticks = 0;
        while (!ghost.isRemoved()) {
            server.tickServer();
            ticks++;
        }
        System.out.println("ghost gone after " + ticks + " more ticks");
        p.messages().forEach(m -> System.out.println("chat: " + m.getString()));
    }
}
