/*
 * Defines debug flags, each a distinct single bit from 0x0001 to 0x0080, so several can be held in
 * one int. A static initializer registers a label for each flag through
 * LevelFormatter.putLevelName when the class loads. The first five flags go into MESSAGES and the
 * last three into ADDITIONAL_MESSAGES.
 */
package com.torrorix.xmlfifth.debug;

import com.torrorix.xmlthird.formatters.LevelFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * This class defines some flags for debug outputs.
 */
public class DebugFlags {
   public static final int IMPORTANT = 0x0001;
   public static final int DETAILS = 0x0002;
   public static final int NATIVE_SQL = 0x0004;
   public static final int MAPPING = 0x0008;
   public static final int MODEL_VALIDATION = 0x0010;
   
   /**
    * A map of all messages connected to our debug flags.
    */
   public static final Map MESSAGES = new HashMap();
   static {
      LevelFormatter.putLevelName(MESSAGES, DebugFlags.DETAILS, "--- Inner Details ---");
      LevelFormatter.putLevelName(MESSAGES, DebugFlags.IMPORTANT, "*** Inner Important ***");
      LevelFormatter.putLevelName(MESSAGES, DebugFlags.NATIVE_SQL, "--- Native SQL Command ---");
      LevelFormatter.putLevelName(MESSAGES, DebugFlags.MAPPING, "=== Mapping ===");
      LevelFormatter.putLevelName(MESSAGES, DebugFlags.MODEL_VALIDATION, "=== Model validation ===");
   }
   
   /**
    * Disallow instantiation.
    */
   private DebugFlags() {
      super();
   }
   
   /**
    * Continues the bit sequence after MODEL_VALIDATION (0x0010); a further flag would take the
    * next free bit, 0x0100.
    */
   public static final int MODELS = 0x0020;
   public static final int CREATE_TABLE = 0x0040;
   public static final int RDB_INSERT = 0x0080;
   
   /**
    * A map of all messages connected to the additional debug flags.
    */
   public static final Map ADDITIONAL_MESSAGES = new HashMap();
   
   static {
      // These labels go into ADDITIONAL_MESSAGES, so a lookup in MESSAGES finds none of these
      // three flags.
      LevelFormatter.putLevelName(ADDITIONAL_MESSAGES, DebugFlags.MODELS, "xxx Models xxx");
      LevelFormatter.putLevelName(ADDITIONAL_MESSAGES, DebugFlags.CREATE_TABLE, "xxx Create Table xxx");
      LevelFormatter.putLevelName(ADDITIONAL_MESSAGES, DebugFlags.RDB_INSERT, "xxx RDB Insert xxx");
   }
}
