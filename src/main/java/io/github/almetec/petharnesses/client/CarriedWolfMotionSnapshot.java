/*
 * Immutable record pairing a player entity id and game tick with motion input.
 */
package io.github.almetec.petharnesses.client;

import io.github.almetec.petharnesses.physics.MotionInput;

public record CarriedWolfMotionSnapshot(int playerEntityId, long gameTick, MotionInput input) {
}
