// Stand-in for top.theillusivec4.curios.api.type.capability.ICurio: only its DropRule, which curio items name.
package top.theillusivec4.curios.api.type.capability;

public interface ICurio {
   enum DropRule {
      DEFAULT, ALWAYS_DROP, ALWAYS_KEEP, DESTROY
   }
}
