package com.torrorix.xmlfifth.model;

/**
 * The validators delegates to other validators.
 */
public class CompositeModelValidator implements ModelValidator {
   /**
    * The validators to delegate to.
    */
   private ModelValidator[] validators;
   
   /**
    * Constructor for the validator. The validators are used in the order
    * as passed.
    *
    * @param _validators the validators to delegate to
    */
   public CompositeModelValidator(ModelValidator[] _validators) {
      // The array is stored without copying. Later changes to its elements by the caller take
      // effect here.
      validators = _validators;
   }
   
   /**
    * @see ModelValidator#validate(Model)
    */
   public void validate(Model model) throws NonAcceptedModelException {
      
      // The first validator that throws stops the loop, so later validators do not run for that
      // model.
      for (int i = 0; i < validators.length; i++) {
         validators[i].validate(model);
      }
   }
   
}
