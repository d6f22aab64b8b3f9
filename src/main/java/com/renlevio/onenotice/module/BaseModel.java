package com.renlevio.onenotice.module;

// Superclass of the response models. It declares no field: Gson refuses a field name declared twice
// in one hierarchy.
public class BaseModel {
}
