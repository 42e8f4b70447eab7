package com.torrorix.xmlfifth.model;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * This exception is used by a {@link ModelValidator} to signal
 * that a model is not valid.
 */
public class NonAcceptedModelException extends java.lang.Exception {
   /**
    * The model causing this exception.
    */
   private Model model;
   
   /**
    * Constructor for the exception.
    * 
    * @param model the model causing this exception
    * @param reason the reason for the exception
    */
   public NonAcceptedModelException(Model model, String reason) {
      // The reason is formatted into the resource message. The model is kept for callers through
      // getModel.
      super(new MessageFormatter(SnpResRDB
            .getResourceString("NonAcceptedModelExceptionMessage")).format(reason));
      setModel(model);
   }
   
   /**
    * Returns the model causing this exception.
    *
    * @return   the model
    */
   public Model getModel() {
      return model;
   }
   
   /**
    * Sets the model causing this exception.
    *
    * @param   value  the causing model
    */
   private void setModel(Model value) {
      model = value;
   }
   
}
