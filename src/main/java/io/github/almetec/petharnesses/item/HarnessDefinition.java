/*
 * Constants for the harness item: stacks of one, worn in the LEGS slot, zero armor protection, and
 * its model id.
 */
package io.github.almetec.petharnesses.item;

public final class HarnessDefinition {
  public static final int MAX_STACK_SIZE = 1;
  public static final String EQUIPMENT_SLOT = "LEGS";
  public static final int ARMOR_PROTECTION = 0;
  public static final String ITEM_MODEL = "pet_harnesses:pet_harness";

  private HarnessDefinition() {
  }
}
