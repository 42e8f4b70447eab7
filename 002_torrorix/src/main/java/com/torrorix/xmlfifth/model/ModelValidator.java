package com.torrorix.xmlfifth.model;

/**
 * Validates a model.
 */
public interface ModelValidator {
   /**
    * Validates the model.
    * 
    * @param model the model to check, must not be <code>null</code>
    * @throws NonAcceptedModelException
    *            if the model is not acceptable
    */
   void validate(Model model) throws NonAcceptedModelException;
   
}
