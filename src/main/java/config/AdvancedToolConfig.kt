package config

import kotlinx.serialization.Serializable

/**
 * This class is used to define the advanced configuration of the verification tool.
 */
@Serializable
data class AdvancedToolConfig(
    // Which rule we would like to check
    val specific_rule_to_check: String = "",
    // Solver timeout
    val solver_timeout: Int = 600,
    // Name of the formula file
    val formula_filename: String = "generic",
    // Default: treat + and - as bv256 operations respectively without modulo 2^256
    val precise_overflow_underflow: Boolean = false,

    // Default: 4 means we separate bitwise_and to element size of 2**4=16 bytes.
    val precise_bitwise_and: Int = 4,

    // Default: treat all struct or arrays with size 2**4 = 16 elements
    // as elementary variables
    val struct_size_limit_log2: Int = 4,

    // Default: When a variable is assigned exactly once, replace occurrences of
    // this variable with the assigned value.
    val substitute_single_assignments: Boolean = true,

    // Default: When a variable is assigned exactly once, we keep
    // Assignment Cmd but move it to the beginning of the program.
    val convert_single_assignments_as_global_def: Boolean = false,

    // Default: Treat some offsets 0x40 as value instead of pointer.
    val treat_memory_0x40_as_scalar: Boolean = true,

    // Default: Treat some offsets as value instead of pointer.
    val treat_memory_scratch_0x0_0x20_as_scalar: Boolean = true,

    // Default: Do not treat bitwise or as plus.
    val treat_bitwise_or_as_plus: Boolean = false,

    // perform_use_def_optimization: If set to true, it would automatically
    // remove unused assignment Cmd. False by default.
    val perform_use_def_optimization: Boolean = false,

    // detect_malloc_like_pattern: malloc takes a size parameter and
    // return a pointer to the allocated region.
    // We would like to detect the common Solidity malloc pattern
    // 0x40 := 0x40 + size
    // By setting detect_malloc_like_pattern to true, we can
    // (1) Go through all Cmds in the program
    //     and look for this pattern.
    // (2) If we see this, assume it to be a malloc pattern and propagate
    //     the size information to connect this malloc pattern with its size.
    // Default: We set this to be true.
    val detect_malloc_like_pattern: Boolean = true,

    // Default: Assume offset 0x40 has monotone value.
    // In other words, higher assignment has larger value.
    val assume_memory_0x40_is_monotone: Boolean = true,

    // Maximal precompiled address, 256 by default
    val max_precompiled_address: Int = 256,
){
    fun updateGlobalConfig(): Unit {
    }
}
